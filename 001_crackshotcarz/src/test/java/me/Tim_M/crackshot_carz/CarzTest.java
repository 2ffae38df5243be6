/*
 * Checks the behaviour of this plugin build alone: the default config it writes, the spawncar
 * alias, where a placed car lands, and how update, move and collision events change a ridden car,
 * read back as motion strings and locations.
 */
package me.Tim_M.crackshot_carz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Minecart;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.vehicle.VehicleBlockCollisionEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.event.vehicle.VehicleUpdateEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Part 001's own jobs; the ones that both parts do alike are in CarzJobs. */
class CarzTest extends CarzJobs {

	@Test
	void enableWritesTheConfig() throws Exception {
		start("");
		assertEquals("# To reset the settings delete this file and restart your server.\ncar-speed: 1.0\nenable-cars: true\n"
				+ "enable-crackshot-support: true\nwhitelist:\n  option: false\n  worlds:\n  - world\n", readConfig());
	}

	@Test
	void carCommandAndItsAliasGiveTheItemHelpAndReload() throws Exception {
		start("");
		// loadPlugins maps an alias to the same PluginCommand, so this runs the car command with
		// the argument spawncar.
		assertTrue(server.dispatchCommand(player, "spawncar spawncar"));
		ItemStack item = player.getInventory().getItem(0);
		assertEquals(Material.MINECART, item.getType());
		assertEquals("\u00a77Car", item.getItemMeta().getDisplayName());
		server.dispatchCommand(player, "admincar help");
		server.dispatchCommand(player, "spawncar reload");
		// Giving the item sends nothing, help sends four lines (indexes 0 to 3) and reload sends
		// one.
		assertEquals(5, player.getMessages().size());
		assertEquals("\u00a7c/admincar help - bring up this menu.", player.getMessages().get(3));
		assertEquals("\u00a72Successfully reloaded config.", player.getMessages().get(4));
	}

	@Test
	void placeCarAboveTheClickedBlock() throws Exception {
		start("");
		server.dispatchCommand(player, "spawncar spawncar");
		PlayerInteractEvent click = player.rightClick(world.getBlockAt(0, 0, 1));
		Minecart car = (Minecart) world.getEntities().get(0);
		assertEquals("\u00a77Car", car.getCustomName());
		// The car sits on the corner of the block above the clicked 0,0,1.
		assertEquals("world 0.0,1.0,1.0", car.getLocation().toString());
		assertNull(player.getItemInHand());
		assertTrue(click.isCancelled());
	}

	@Test
	void updateTickDrivesWhereTheRiderLooksAtCarSpeedAfterReload() throws Exception {
		start("car-speed: 2.0\n");
		Minecart car = rideCar();
		fire(new VehicleUpdateEvent(car));
		// Facing yaw 0 gives the direction 0,0,1, and car-speed 2.0 appears as the modifier's x
		// and z; after the reload, 3.0 replaces it.
		assertEquals("0.0,0.0,1.0 2.0,0.0,2.0", motion(car));
		writeConfig("car-speed: 3.0\n");
		server.dispatchCommand(player, "admincar reload");
		fire(new VehicleUpdateEvent(car));
		assertEquals("0.0,0.0,1.0 3.0,0.0,3.0", motion(car));
	}

	@Test
	void moveTickDrivesFallsAndStopsWithoutRider() throws Exception {
		start("");
		Minecart car = rideCar();
		fire(new VehicleMoveEvent(car));
		assertEquals("0.0,0.0,1.0 1.0,0.0,1.0", motion(car));
		car.setFallDistance(2);
		fire(new VehicleMoveEvent(car));
		assertEquals("0.0,-1.0,1.0 1.0,-1.0,1.0", motion(car));
		car.eject();
		fire(new VehicleMoveEvent(car));
		// Without a rider, x and z drop to 0 while the falling y stays.
		assertEquals("0.0,-1.0,0.0 0.0,-1.0,0.0", motion(car));
	}

	@Test
	void collisionClimbsASolidOrSlabBlockWithRoomAbove() throws Exception {
		start("");
		Minecart car = rideCar();
		world.getBlockAt(0, 1, 2).setType(Material.STONE);
		// The block above the stone ahead is also stone, leaving no room, so the car stays at y
		// 1.0.
		world.getBlockAt(0, 2, 2).setType(Material.STONE);
		fire(new VehicleBlockCollisionEvent(car));
		assertEquals(1.0, car.getLocation().getY());
		world.getBlockAt(0, 2, 2).setType(Material.AIR);
		fire(new VehicleBlockCollisionEvent(car));
		assertEquals(2.1, car.getLocation().getY());
		// Carpet is not solid in the Material enum used here, and the car still climbs by the same
		// 1.1; the tolerance covers double rounding.
		world.getBlockAt(0, 2, 2).setType(Material.CARPET);
		fire(new VehicleBlockCollisionEvent(car));
		assertEquals(3.2, car.getLocation().getY(), 1e-9);
	}
}
