/*
 * Command-line demo: boots a CraftServer with the plugin jar and the CrackShot jar given as the
 * first and second arguments, prints the config.yml the plugin wrote, then scripts one ride. The
 * player places a car, sits in it and turns toward +x. The car then gets three update ticks, a
 * move tick and a collision with a stone step, followed by a weapon try, an exit and disabling the
 * plugins. Each step prints the car's velocity and modifier.
 */
package example;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Minecart;
import org.bukkit.event.Event;
import org.bukkit.event.vehicle.VehicleBlockCollisionEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.event.vehicle.VehicleUpdateEvent;

import com.shampaggon.crackshot.events.WeaponPrepareShootEvent;

/**
 * Does the server's part for one plugin jar: loads it beside the CrackShot stand-in, then a player
 * takes a car for a ride. Arguments: the plugin jar, the CrackShot stand-in jar.
 */
public class Ride {

	public static void main(String[] args) throws Exception {
		File plugins = Files.createTempDirectory("plugins").toFile();
		CraftServer server = CraftServer.start(plugins, new File(args[0]), new File(args[1]));
		World world = server.getWorld("world");
		// The step for the collision: block 1,1,1, one along +x from 0,1,1 above the clicked
		// block.
		world.getBlockAt(1, 1, 1).setType(Material.STONE);
		System.out.println("config.yml:\n" + new String(Files.readAllBytes(new File(plugins, "crackshot_carz/config.yml").toPath())));

		CraftPlayer player = new CraftPlayer(new Location(world, 0.5, 1, 0.5), "cartz.car", "carz.admin");
		server.dispatchCommand(player, "admincar spawncar");
		System.out.println("cancelled the click: " + player.rightClick(world.getBlockAt(0, 0, 1)).isCancelled());
		Minecart car = (Minecart) world.getEntities().get(0);
		System.out.println("placed " + car.getCustomName() + " at " + car.getLocation());

		car.setPassenger(player);
		// Yaw -90 turns the rider to +x: getDirection gives about 1,0,0.
		player.teleport(new Location(world, 0.5, 1, 0.5, -90, 0));
		for (int tick = 1; tick <= 3; tick++) {
			drive(server, car, "update tick " + tick, new VehicleUpdateEvent(car));
		}
		drive(server, car, "move tick", new VehicleMoveEvent(car));

		double before = car.getLocation().getY();
		drive(server, car, "collision with the step", new VehicleBlockCollisionEvent(car));
		System.out.println("height " + before + " -> " + car.getLocation().getY());

		WeaponPrepareShootEvent shot = new WeaponPrepareShootEvent(player);
		server.getPluginManager().callEvent(shot);
		System.out.println("cancelled the rider's weapon: " + shot.isCancelled());

		car.eject();
		// The last print therefore shows the car after both the exit and the disable.
		server.disablePlugins();
		System.out.println("after the exit: velocity " + car.getVelocity() + ", modifier " + car.getDerailedVelocityMod());
		System.out.println("the player got: " + player.getMessages());
	}

	private static void drive(CraftServer server, Minecart car, String what, Event event) {
		server.getPluginManager().callEvent(event);
		System.out.println(what + ": velocity " + car.getVelocity() + ", modifier " + car.getDerailedVelocityMod());
	}
}
