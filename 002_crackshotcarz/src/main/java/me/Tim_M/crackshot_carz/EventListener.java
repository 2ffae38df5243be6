/*
 * Turns named minecarts into steerable cars. Right-clicking a block with a minecart item whose
 * display name contains "Car" spawns a cart with that name. Every later handler picks out cars by
 * that substring and a player passenger. The update and move handlers raise each rider's speed in
 * currentSpeeds and steer along the rider's rounded look direction. The collision handler reuses
 * the stored speed after lifting the cart onto a step, and leaving the cart drops the entry. In
 * water or lava, outside whitelisted worlds, or without permission, the handlers return and leave
 * the cart to vanilla physics.
 */
package me.Tim_M.crackshot_carz;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.vehicle.VehicleBlockCollisionEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.event.vehicle.VehicleUpdateEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class EventListener implements Listener {

	/**
	 * Speed per riding player, keyed by UUID. The update handler writes it, and so does the move
	 * handler while the cart isn't falling. The collision handler reads it and the exit handler
	 * removes it. With no entry, the next update starts from the start speed.
	 */
	public Map<UUID, Double> currentSpeeds = new HashMap<>();

	public EventListener(Main main) {
		Bukkit.getPluginManager().registerEvents(this, main);
	}

	@EventHandler
	void playerInteract(PlayerInteractEvent event) {
		if (event.getPlayer() != null && event.getPlayer().hasPermission("cartz.car")) {
			Player player = event.getPlayer();
			// Only block clicks count, since the clicked block fixes the spawn point; items
			// without meta cannot carry the Car name.
			if (event.getAction() == Action.RIGHT_CLICK_BLOCK && player.getItemInHand() != null && player.getItemInHand().hasItemMeta()) {
				ItemStack item = player.getItemInHand();
				if (item.getType() == Material.MINECART) {
					// Outside whitelisted worlds the event is left uncancelled, so vanilla
					// minecart placement goes ahead.
					if (Main.instance.whitelistOption && !Main.instance.whitelist.contains(player.getLocation().getWorld())) {return;}
					if (item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().contains("Car")) {
						int slot = player.getInventory().getHeldItemSlot();
						// The spawn point starts 1.2 above the clicked block's corner. dir is the
						// fixed offset from the player's feet to that point, so each loop step
						// moves a tenth of it, e.g. 0.4 blocks for a point 4 blocks away.
						Location loc = event.getClickedBlock().getLocation().add(new Vector(0, 1.2, 0));
						Location dir = loc.clone().add(player.getLocation().clone().multiply(-1));
						// Step the spawn point back towards the player until the cart has room
						while (!(loc.getBlock().getType() == Material.AIR || loc.clone().add(new Vector(0, 0.5, 0)).getBlock().getType() == Material.AIR) ||
								!(
										loc.clone().add(new Vector(0.5, 0, 0)).getBlock().getType() == Material.AIR && 
										loc.clone().add(new Vector(-0.5, 0, 0)).getBlock().getType() == Material.AIR && 
										loc.clone().add(new Vector(0, 0, 0.5)).getBlock().getType() == Material.AIR && 
										loc.clone().add(new Vector(0, 0, -0.5)).getBlock().getType() == Material.AIR && 
										loc.clone().add(new Vector(0.5, 0, 0.5)).getBlock().getType() == Material.AIR && 
										loc.clone().add(new Vector(-0.5, 0, 0.5)).getBlock().getType() == Material.AIR && 
										loc.clone().add(new Vector(0.5, 0, -0.5)).getBlock().getType() == Material.AIR && 
										loc.clone().add(new Vector(-0.5, 0, -0.5)).getBlock().getType() == Material.AIR)) {
							// Room means air at the point or 0.5 above it, plus air at all eight
							// points 0.5 away horizontally. The loop gives up once the point is
							// over 5.5 blocks from the player, which can happen after it passes
							// the player and keeps going.
							if (Math.abs(loc.distance(player.getLocation())) > 5.5) {
								player.sendMessage(ChatColor.RED+"Not enough space to spawn a car.");
								event.setCancelled(true);
								return;
							}
							loc = loc.add(dir.clone().multiply(-0.1));
						}
						// clear empties the whole held slot, so a stack of Car items is used up
						// for one cart.
						player.getInventory().clear(slot);
						Minecart mc = player.getLocation().getWorld().spawn(loc, Minecart.class);
						mc.setCustomName(item.getItemMeta().getDisplayName());
						// Cancelling stops vanilla placement, so only this cart appears.
						event.setCancelled(true);
					}
				}
			}
		}
	}

	/**
	 * Each call adds carAcceleration/20 to the stored speed, capped at carMaxSpeed. A rider with
	 * no stored speed starts at the larger of carStartSpeed and the cart's derailed velocity
	 * modifier.
	 */
	@EventHandler
	void vehicleUpdateEvent(VehicleUpdateEvent event) {
		if (event.getVehicle() instanceof Minecart) {
			Minecart vehicle = (Minecart) event.getVehicle();
			if (vehicle.getCustomName() != null && vehicle.getCustomName().contains("Car") && vehicle.getPassenger() != null && vehicle.getPassenger() instanceof Player) {
				Player player = (Player) vehicle.getPassenger();
				if (Main.instance.whitelistOption && !Main.instance.whitelist.contains(player.getLocation().getWorld())) {return;}
				if (player.hasPermission("cartz.car") || player.hasPermission("carz.admin")) {
					Material type = vehicle.getLocation().getBlock().getType();
					if (type == Material.STATIONARY_WATER || type == Material.WATER || type == Material.LAVA || type == Material.STATIONARY_LAVA) {
						return;
					}
					Vector playerVector = player.getLocation().getDirection();
					// Rounding snaps each look component to -1, 0 or 1, so the car moves along an
					// axis or a diagonal. At yaw 30, x = -0.5 rounds to 0 and z ≈ 0.87 rounds to
					// 1, giving straight +z. Looking steeply up or down can round both to 0.
					double x = Math.round(playerVector.getX());
					double z = Math.round(playerVector.getZ());
					Vector velocityMod;
					if (currentSpeeds.containsKey(player.getUniqueId())) {
						velocityMod = new Vector(Math.min(currentSpeeds.get(player.getUniqueId()) + Main.instance.carAcceleration/20.0, Main.instance.carMaxSpeed), 0,
								Math.min(currentSpeeds.get(player.getUniqueId()) + Main.instance.carAcceleration/20.0, Main.instance.carMaxSpeed));
					}else {
						velocityMod = new Vector(Math.max(Main.instance.carStartSpeed, vehicle.getDerailedVelocityMod().getX()), 0,
								Math.max(Main.instance.carStartSpeed, vehicle.getDerailedVelocityMod().getZ()));
					}
					// Velocity is max speed divided by current speed, along each rounded axis:
					// with max 2.4 and speed 1.2, a rider facing +z gets (0, 0, 2.0). Only
					// velocityMod's X is used for both axes.
					Vector velocity = new Vector(x * (Main.instance.carMaxSpeed / velocityMod.getX()), 0,
							z * (Main.instance.carMaxSpeed / velocityMod.getX()));
					// A zero speed would make the division infinite or NaN, so the car is held
					// still instead.
					if (velocityMod.getX() == 0) {
						velocity = new Vector(0, 0, 0);
					}

					// Storing the speed lets the next event build on it. Both this handler and the
					// move handler add the increment, so a tick that fires both raises it twice.
					currentSpeeds.put(player.getUniqueId(), velocityMod.getX());

					vehicle.setDerailedVelocityMod(velocityMod);
					vehicle.setVelocity(velocity);
				}
			}
		}
	}

	/**
	 * When the cart bumps a block, checks the block one step ahead along the rider's facing. If
	 * that block is solid or slab-like and the one above it is not solid, the cart is lifted 1.1
	 * blocks on the server-side entity. It is then pushed on at the stored speed, with no
	 * acceleration added.
	 */
	@EventHandler
	void vehicleBlockCollideEvent(VehicleBlockCollisionEvent event) {
		if (event.getVehicle() instanceof Minecart) {
			Minecart vehicle = (Minecart) event.getVehicle();
			if (vehicle.getCustomName() != null && vehicle.getCustomName().contains("Car") && vehicle.getPassenger() != null && vehicle.getPassenger() instanceof Player) {
				Player player = (Player) vehicle.getPassenger();
				if (Main.instance.whitelistOption && !Main.instance.whitelist.contains(player.getLocation().getWorld())) {return;}
				if (player.hasPermission("cartz.car") || player.hasPermission("carz.admin")) {
					Material type = vehicle.getLocation().getBlock().getType();
					if (type == Material.STATIONARY_WATER || type == Material.WATER || type == Material.LAVA || type == Material.STATIONARY_LAVA) {
						return;
					}
					// getDirection uses yaw alone, so the step check looks along the nearest axis
					// even when velocity runs diagonally.
					Location loc = vehicle.getLocation().add(getDirection(player));
					Location loc2 = new Location(loc.getWorld(), loc.getX(), loc.getY()+1, loc.getZ());
					if ((loc.getBlock().getType().isSolid() || isSlab(loc))
							&& !loc2.getBlock().getType().isSolid()){
						Vector position = new Vector(vehicle.getLocation().getX(), vehicle.getLocation().getY() + 1.1, vehicle.getLocation().getZ());
						try {
							// The position is set on the server-side entity behind the CraftBukkit
							// wrapper. A reflection failure only prints a stack trace, and the
							// velocity below is still applied.
							Method getHandle = Reflect.getOBCClass("entity.CraftEntity").getMethod("getHandle");
							Object entity = getHandle.invoke(vehicle);
							Method setPosition;
							// 1_18 and newer versions look up the method c; 1_17 and older versions use
							// setPosition.
							if (!Reflect.getVersion().contains("1_17") && Reflect.NEW_NMS) {
								setPosition = entity.getClass().getMethod("c", double.class, double.class, double.class);
							}else {
								setPosition = entity.getClass().getMethod("setPosition", double.class, double.class, double.class);
							}
							setPosition.invoke(entity, position.getX(), position.getY(), position.getZ());
						} catch (IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | IllegalAccessException e) {
							e.printStackTrace();
						}
						Vector playerVector = player.getLocation().getDirection();
						double x = Math.round(playerVector.getX());
						double z = Math.round(playerVector.getZ());
						Vector velocityMod = new Vector(currentSpeeds.get(player.getUniqueId()), 0,
								currentSpeeds.get(player.getUniqueId()));
						Vector velocity = new Vector(x * (Main.instance.carMaxSpeed / velocityMod.getX()),
								0, z * (Main.instance.carMaxSpeed / velocityMod.getX()));
						if (velocityMod.getX() == 0) {
							velocity = new Vector(0, 0, 0);
						}
						vehicle.setDerailedVelocityMod(velocityMod);
						vehicle.setVelocity(velocity);
					}
				}
			}
		}
	}

	/**
	 * Clearing the speed makes the next ride start over. The modifier reset to 0.1 makes that
	 * start at least 0.1, e.g. with the default start speed of 0.0.
	 */
	@EventHandler
	void playerLeaveCar(VehicleExitEvent event) {
		if (event.getVehicle() instanceof Minecart) {
			Minecart vehicle = (Minecart) event.getVehicle();
			if (vehicle.getCustomName() != null && vehicle.getCustomName().contains("Car")) {
				currentSpeeds.remove(vehicle.getPassenger().getUniqueId());
				vehicle.setVelocity(new Vector(0, 0, 0));
				vehicle.setDerailedVelocityMod(new Vector(0.1, 0, 0.1));
			}
		}
	}

	/**
	 * Same speed and steering as the update handler, run on every move, with extra handling for
	 * falling and for rails.
	 */
	@EventHandler
	void vehicleMoveEvent(VehicleMoveEvent event) {
		if (event.getVehicle() instanceof Minecart) {
			Minecart vehicle = (Minecart) event.getVehicle();
			if (vehicle.getCustomName() != null && vehicle.getCustomName().contains("Car") && vehicle.getPassenger() != null && vehicle.getPassenger() instanceof Player) {
				Player player = (Player) vehicle.getPassenger();
				if (Main.instance.whitelistOption && !Main.instance.whitelist.contains(player.getLocation().getWorld())) {return;}
				if (player.hasPermission("cartz.car") || player.hasPermission("carz.admin")) {
					Material type = vehicle.getLocation().getBlock().getType();
					if (type == Material.STATIONARY_WATER || type == Material.WATER || type == Material.LAVA || type == Material.STATIONARY_LAVA) {
						return;
					}
					Vector playerVector = player.getLocation().getDirection();
					double x = Math.round(playerVector.getX());
					double z = Math.round(playerVector.getZ());
					Vector velocityMod;
					if (currentSpeeds.containsKey(player.getUniqueId())) {
						velocityMod = new Vector(Math.min(currentSpeeds.get(player.getUniqueId()) + Main.instance.carAcceleration/20.0, Main.instance.carMaxSpeed), 0,
								Math.min(currentSpeeds.get(player.getUniqueId()) + Main.instance.carAcceleration/20.0, Main.instance.carMaxSpeed));
					}else {
						velocityMod = new Vector(Math.max(Main.instance.carStartSpeed, vehicle.getDerailedVelocityMod().getX()), 0,
								Math.max(Main.instance.carStartSpeed, vehicle.getDerailedVelocityMod().getZ()));
					}
					Vector velocity = new Vector(x * (Main.instance.carMaxSpeed / velocityMod.getX()), 0,
							z * (Main.instance.carMaxSpeed / velocityMod.getX()));
					if (velocityMod.getX() == 0) {
						velocity = new Vector(0, 0, 0);
					}
					// While falling, velocity becomes the rounded direction with -1 downward and
					// the modifier becomes (1, -1, 1). The stored speed is not updated, so
					// acceleration resumes from its pre-fall value.
					if (vehicle.getFallDistance() > 0) {
						velocity = new Vector(x, -1, z);
						velocityMod = new Vector(1, -1, 1);
					}else {
						currentSpeeds.put(player.getUniqueId(), velocityMod.getX());
					}

					// Off the ground on a block whose name contains rail, the position is also set
					// directly to the current location plus velocity.
					if (!vehicle.isOnGround() && vehicle.getLocation().getBlock().getType().name().toLowerCase().contains("rail")) {
						try {
							Method getHandle = Reflect.getOBCClass("entity.CraftEntity").getMethod("getHandle");
							Object entity = getHandle.invoke(vehicle);
							Method setPosition;
							if (!Reflect.getVersion().contains("1_17") && Reflect.NEW_NMS) {
								setPosition = entity.getClass().getMethod("c", double.class, double.class, double.class);
							}else {
								setPosition = entity.getClass().getMethod("setPosition", double.class, double.class, double.class);
							}
							Location position = vehicle.getLocation().clone().add(velocity);
							setPosition.invoke(entity, position.getX(), position.getY(), position.getZ());
						} catch (IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | IllegalAccessException e) {
							e.printStackTrace();
						}
					}

					vehicle.setDerailedVelocityMod(velocityMod);
					vehicle.setVelocity(velocity);
				}
			}
		}
	}
	
	/**
	 * True for materials whose lowercase name contains stair, diode, comparator or carpet.
	 */
	boolean isSlab(Location location) {
		String n = location.getBlock().getType().name().toLowerCase();
		return (n.contains("stair") || n.contains("diode") || n.contains("comparator") || n.contains("carpet"));
	}

	/**
	 * Maps yaw to the nearest axis: a negative yaw is shifted by 360 first, so -30 becomes 330 and
	 * yields (0, 0, 1), while 100 yields (-1, 0, 0).
	 */
	Vector getDirection(Player player) {
		float yaw = player.getLocation().getYaw();
		if (yaw < 0)
		{
			yaw += 360;
		}
		if (yaw >= 315 || yaw < 45)
		{
			return new Vector(0, 0, 1);
		}
		else if (yaw < 135)
		{
			return new Vector(-1, 0, 0);
		}
		else if (yaw < 225)
		{
			return new Vector(0, 0, -1);
		}
		else if (yaw < 315)
		{
			return new Vector(1, 0, 0);
		}
		return new Vector(0, 0, -1);
	}

}
