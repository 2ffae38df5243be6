/*
 * Checks the behaviour of this plugin build alone: a config with start speed, max speed and
 * acceleration, moving the old car-speed key, and a placement rule that needs free space. It also
 * checks a per-car speed that grows on update ticks up to the max and outlasts falls and
 * collisions. In the expected strings for level driving with a nonzero modifier, the velocity's z
 * is the max speed over the modifier's x, e.g. 2.4 / 0.5 = 4.8 and 2.4 / 0.5025 =
 * 4.776119402985075.
 */
package me.Tim_M.crackshot_carz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.entity.Minecart;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.vehicle.VehicleBlockCollisionEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.event.vehicle.VehicleUpdateEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

/** Part 002's own jobs; the ones that both parts do alike are in part 001's CarzJobs. */
class CarzTest extends CarzJobs {

	@Test
	void enableWritesTheConfigAndPrintsTheServerVersion() throws Exception {
		start("");
		assertEquals("# To reset the config delete this file and restart your server.\ncar-start-speed: 0.0\ncar-max-speed: 2.4\n"
				+ "car-acceleration: 0.05\nenable-cars: true\nenable-crackshot-support: true\nwhitelist:\n  option: false\n  worlds:\n  - world\n",
				readConfig());
		assertTrue(server.getConsoleMessages().contains("v1_12_R1"));
	}

	@Test
	void oldCarSpeedMovesToCarStartSpeed() throws Exception {
		start("car-speed: 1.5\n");
		// The second argument prints the whole file when the assertion fails.
		assertTrue(readConfig().contains("\ncar-start-speed: 1.5\n"), readConfig());
		assertFalse(readConfig().contains("car-speed"), readConfig());
	}

	@Test
	void carCommandGivesTheItemAndHelp() throws Exception {
		start("");
		assertTrue(server.dispatchCommand(player, "admincar spawncar"));
		ItemStack item = player.getInventory().getItem(0);
		assertEquals(Material.MINECART, item.getType());
		assertEquals("\u00a77Car", item.getItemMeta().getDisplayName());
		server.dispatchCommand(player, "admincar help");
		// Four help lines; giving the item sends none.
		assertEquals(4, player.getMessages().size());
		assertEquals("\u00a7c/admincar help - bring up this menu.", player.getMessages().get(3));
	}

	@Test
	void reloadTakesTheNewSpeeds() throws Exception {
		start("");
		// Written after start, so the new speeds reach the plugin only through the reload below.
		writeConfig("car-start-speed: 1.6\ncar-max-speed: 4.0\n");
		server.dispatchCommand(player, "admincar reload");
		Minecart car = rideCar();
		fire(new VehicleUpdateEvent(car));
		// The start speed 1.6 shows in the modifier at once, and 4.0 / 1.6 = 2.5.
		assertEquals("0.0,0.0,2.5 1.6,0.0,1.6", motion(car));
	}

	@Test
	void placeCarAboveTheClickedBlockOrStepBackForRoom() throws Exception {
		start("");
		world.getBlockAt(0, 1, 2).setType(Material.STONE);
		server.dispatchCommand(player, "admincar spawncar");
		PlayerInteractEvent click = player.rightClick(world.getBlockAt(0, 0, 1));
		Minecart car = (Minecart) world.getEntities().get(0);
		assertEquals("\u00a77Car", car.getCustomName());
		// With stone on 0,1,2, the car is placed at y 1.2 rather than 1.0.
		assertEquals("world 0.0,1.2,1.0", car.getLocation().toString());
		assertNull(player.getItemInHand());
		assertTrue(click.isCancelled());
		server.dispatchCommand(player, "admincar spawncar");
		// The block above 0,0,2 is that stone, so the car goes back toward the player, below z
		// 1.5.
		player.rightClick(world.getBlockAt(0, 0, 2));
		assertTrue(world.getEntities().get(1).getLocation().getZ() < 1.5);
	}

	@Test
	void placeCarNeedsSpaceWithin5AndAHalfBlocks() throws Exception {
		start("");
		world.getBlockAt(0, 1, 6).setType(Material.STONE);
		server.dispatchCommand(player, "admincar spawncar");
		// The clicked block lies 5.5 blocks ahead on z (from 0.5 to 6) with stone on top; no car
		// appears, yet the click is cancelled.
		PlayerInteractEvent click = player.rightClick(world.getBlockAt(0, 0, 6));
		assertEquals(Arrays.asList("\u00a7cNot enough space to spawn a car."), player.getMessages());
		assertTrue(world.getEntities().isEmpty());
		assertTrue(click.isCancelled());
	}

	@Test
	void updateTicksAccelerate() throws Exception {
		start("");
		Minecart car = rideCar();
		fire(new VehicleUpdateEvent(car));
		assertEquals("0.0,0.0,4.8 0.5,0.0,0.5", motion(car));
		fire(new VehicleUpdateEvent(car));
		assertEquals("0.0,0.0,4.776119402985075 0.5025,0.0,0.5025", motion(car));
	}

	@Test
	void speedStopsAtTheMaxAndAZeroModifierStopsTheCar() throws Exception {
		start("car-start-speed: 2.39\n");
		Minecart car = rideCar();
		for (int tick = 0; tick < 6; tick++) {
			fire(new VehicleUpdateEvent(car));
		}
		// From 2.39, six ticks reach the max 2.4, which caps the modifier; 2.4 / 2.4 = 1.0.
		assertEquals("0.0,0.0,1.0 2.4,0.0,2.4", motion(car));
		// A second server on the same temporary folder; this config replaces the first, so both
		// speeds are 0.0 and the car stays still.
		start("car-max-speed: 0.0\n");
		car = rideCar();
		fire(new VehicleUpdateEvent(car));
		fire(new VehicleUpdateEvent(car));
		assertEquals("0.0,0.0,0.0 0.0,0.0,0.0", motion(car));
	}

	@Test
	void moveTickDrivesAndFallsKeepingTheSpeed() throws Exception {
		start("");
		Minecart car = rideCar();
		fire(new VehicleMoveEvent(car));
		assertEquals("0.0,0.0,4.8 0.5,0.0,0.5", motion(car));
		car.setFallDistance(2);
		fire(new VehicleMoveEvent(car));
		// Falling replaces the motion with -1.0 on y and 1.0 on x and z.
		assertEquals("0.0,-1.0,1.0 1.0,-1.0,1.0", motion(car));
		car.setFallDistance(0);
		fire(new VehicleUpdateEvent(car));
		// On level ground the next update goes from 0.5 to 0.5025, so the fall kept the stored
		// speed.
		assertEquals("0.0,0.0,4.776119402985075 0.5025,0.0,0.5025", motion(car));
	}

	@Test
	void moveTickOffTheGroundInARailMovesTheCar() throws Exception {
		start("");
		Minecart car = rideCar();
		car.getLocation().getBlock().setType(Material.RAILS);
		fire(new VehicleMoveEvent(car));
		// The car moves from z 1.0 by the velocity 4.8 to 5.8.
		assertEquals(5.8, car.getLocation().getZ(), 1e-9);
	}

	@Test
	void collisionClimbsAndDrivesOnAtTheStoredSpeed() throws Exception {
		start("");
		Minecart car = rideCar();
		fire(new VehicleUpdateEvent(car));
		// Zeroed so that the last assertion shows the collision bringing the stored speed back.
		car.setVelocity(new Vector(0, 0, 0));
		fire(new VehicleBlockCollisionEvent(car));
		assertEquals(1.2, car.getLocation().getY(), 1e-9);
		world.getBlockAt(0, 1, 2).setType(Material.STONE);
		fire(new VehicleBlockCollisionEvent(car));
		// With stone ahead at 0,1,2, the car climbs 1.1 more.
		assertEquals(2.3, car.getLocation().getY(), 1e-9);
		assertEquals("0.0,0.0,4.8 0.5,0.0,0.5", motion(car));
	}

	@Test
	void exitResetsTheCar() throws Exception {
		start("");
		Minecart car = rideCar();
		fire(new VehicleUpdateEvent(car));
		car.eject();
		// Leaving zeroes the velocity and sets the modifier to 0.1; one update with a new rider
		// keeps 0.1.
		assertEquals("0.0,0.0,0.0 0.1,0.0,0.1", motion(car));
		car.setPassenger(player);
		fire(new VehicleUpdateEvent(car));
		assertEquals("0.1,0.0,0.1", car.getDerailedVelocityMod().toString());
	}
}
