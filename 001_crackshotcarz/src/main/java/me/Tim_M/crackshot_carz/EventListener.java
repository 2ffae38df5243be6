/*
 * Turns named minecarts into player-driven cars: a minecart item whose display name contains "Car"
 * spawns a cart carrying that name, and the vehicle handlers recognise cars by the same substring.
 * For a permitted player passenger, update and move events steer the cart along the snapped look
 * direction, and block collisions lift it onto a one-block step. Steering and step-climbing are
 * skipped for carts in liquid and, when whitelisting is on, in worlds outside Main.instance's
 * whitelist.
 */
package me.Tim_M.crackshot_carz;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.vehicle.VehicleBlockCollisionEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.event.vehicle.VehicleUpdateEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class EventListener implements Listener {

	/**
	 * Off-rail multiplier for x and z; the constructor overwrites this default, and
	 * Main.loadConfig may overwrite it on reload.
	 */
	public double carSpeed = 5;
	
	/**
	 * Registers itself, so constructing the listener alone activates its handlers.
	 */
	public EventListener(Main main, double _carSpeed) {
		Bukkit.getPluginManager().registerEvents(this, main);
		this.carSpeed = _carSpeed;
	}
	
	@EventHandler
	void playerInteract(PlayerInteractEvent event) {
		if(event.getPlayer() != null && event.getPlayer().hasPermission("cartz.car")) {
			Player player = event.getPlayer();
			if(event.getAction() == Action.RIGHT_CLICK_BLOCK && player.getItemInHand() != null && player.getItemInHand().hasItemMeta()) {
				ItemStack item = player.getItemInHand();
				if(item.getType() == Material.MINECART) {
					if(Main.instance.whitelistOption) 
						if(!Main.instance.whitelist.contains(player.getLocation().getWorld()))
							return;
					// The name must contain "Car" because the other handlers identify cars by that
					// substring in the cart's custom name, copied below.
					if(item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().contains("Car")) {
						int slot = player.getInventory().getHeldItemSlot();
						// The whole held stack is cleared, then the cart spawns one block above
						// the clicked block; cancelling stops normal item placement.
						player.getInventory().clear(slot);
						Minecart mc = player.getLocation().getWorld().spawn(event.getClickedBlock().getLocation().add(new Vector(0, 1, 0)), Minecart.class);
						mc.setCustomName(item.getItemMeta().getDisplayName());
						event.setCancelled(true);
					}
				}
			}
		}
	}
	
	@EventHandler
	void vehicleUpdateEvent(VehicleUpdateEvent event) {
		if(event.getVehicle() instanceof Minecart) {
			Minecart vehicle = (Minecart) event.getVehicle();
			if(vehicle.getCustomName() != null && vehicle.getCustomName().contains("Car") && vehicle.getPassenger() != null) {
				
				if(vehicle.getPassenger() instanceof Player) {
					Player player = (Player)vehicle.getPassenger();
					if(Main.instance.whitelistOption) 
						if(!Main.instance.whitelist.contains(player.getLocation().getWorld()))
							return;
					
					if(player.hasPermission("cartz.car") || player.hasPermission("carz.admin")) {
						Material type = vehicle.getLocation().getBlock().getType();
						if (type == Material.STATIONARY_WATER || type == Material.WATER || type == Material.LAVA || type == Material.STATIONARY_LAVA)
							return;
						Vector playerVector = player.getLocation().getDirection();
						// Rounding snaps each look component to -1, 0 or 1: direction (0.92, -0.2,
						// 0.38) gives (1, 0, 0), (0.7, 0, 0.7) gives diagonal (1, 0, 1), and
						// looking almost straight down gives (0, 0, 0), halting the car.
						double x = Math.round(playerVector.getX());
						double z = Math.round(playerVector.getZ());
						Vector velocity = new Vector(x, 0, z);
						// Bukkit multiplies a derailed cart's velocity by this, so carSpeed turns
						// the unit step into the car's speed off rails.
						Vector velocityMod = new Vector(carSpeed, 0, carSpeed);
						vehicle.setDerailedVelocityMod(velocityMod);
						vehicle.setVelocity(velocity);
					}
				}
			}
		}
	}
	
	@EventHandler
	void vehicleBlockCollideEvent(VehicleBlockCollisionEvent event) {
		if(event.getVehicle() instanceof Minecart) {
			Minecart vehicle = (Minecart) event.getVehicle();
			if(vehicle.getCustomName() != null && vehicle.getCustomName().contains("Car") && vehicle.getPassenger() != null) {
				
				if(vehicle.getPassenger() instanceof Player) {
					Player player = (Player)vehicle.getPassenger();
					if(Main.instance.whitelistOption) 
						if(!Main.instance.whitelist.contains(player.getLocation().getWorld()))
							return;
					
					if(player.hasPermission("cartz.car") || player.hasPermission("carz.admin")) {
						Material type = vehicle.getLocation().getBlock().getType();
						if (type == Material.STATIONARY_WATER || type == Material.WATER || type == Material.LAVA || type == Material.STATIONARY_LAVA)
							return;
						
						// The block one cardinal step ahead is tested; when it is solid or a
						// listed slab and the block above is not solid, the cart is raised 1.1
						// blocks to climb it.
						Location loc = vehicle.getLocation().add(getDirection(player));
						Location loc2 = new Location(loc.getWorld(), loc.getX(), loc.getY()+1, loc.getZ());
						if((loc.getBlock().getType().isSolid() || isSlab(loc)) && !loc2.getBlock().getType().isSolid()) {
							
							Vector position = new Vector(vehicle.getLocation().getX(), vehicle.getLocation().getY()+1.1, vehicle.getLocation().getZ());
							try {
								// Position is set on the underlying server entity via getHandle
								// and a reflected setPosition; any reflection failure prints a
								// stack trace and leaves the cart in place.
								Method getHandle= Reflect.getOBCClass("entity.CraftEntity").getMethod("getHandle");
								Object entity = getHandle.invoke(vehicle);
								Method setPosition = entity.getClass().getMethod("setPosition", double.class, double.class, double.class);
								setPosition.invoke(entity, position.getX(), position.getY(), position.getZ());
							} catch (IllegalAccessException | IllegalArgumentException
									| InvocationTargetException | NoSuchMethodException
									| SecurityException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	void vehicleMoveEvent(VehicleMoveEvent event) {
		if(event.getVehicle() instanceof Minecart) {
			Minecart vehicle = (Minecart) event.getVehicle();
			if(vehicle.getCustomName() != null && vehicle.getCustomName().contains("Car")) {
				
				if(vehicle.getPassenger() != null && vehicle.getPassenger() instanceof Player) {
					Player player = (Player)vehicle.getPassenger();
					if(Main.instance.whitelistOption) 
						if(!Main.instance.whitelist.contains(player.getLocation().getWorld()))
							return;
					
					if(player.hasPermission("cartz.car") || player.hasPermission("carz.admin")) {
						
						Material type = vehicle.getLocation().getBlock().getType();
						if (type == Material.STATIONARY_WATER || type == Material.WATER || type == Material.LAVA || type == Material.STATIONARY_LAVA)
							return;
						
						Vector playerVector = player.getLocation().getDirection();
						double x = Math.round(playerVector.getX());
						double z = Math.round(playerVector.getZ());
						Vector velocity = new Vector(x, 0, z);
						Vector velocityMod = new Vector(carSpeed, 0, carSpeed);						
						// While falling, velocity gains a downward component and the horizontal
						// modifier drops to 1, so the car is not driven at carSpeed in the air.
						if(vehicle.getFallDistance() > 0) {
							velocity = new Vector(x, -1, z);
							velocityMod = new Vector(1, -1, 1);
						}
						vehicle.setDerailedVelocityMod(velocityMod);
						vehicle.setVelocity(velocity);
					}
				}
				else {
					// With no player aboard, horizontal motion is zeroed but vertical velocity and
					// modifier are kept, so an empty car stops coasting yet still falls.
					vehicle.setVelocity(new Vector(0, vehicle.getVelocity().getY(), 0));
					vehicle.setDerailedVelocityMod(new Vector(0, vehicle.getDerailedVelocityMod().getY(), 0));
				}
			}
		}
	}
	
	/**
	 * Legacy numeric block ids, resolved with Material.getMaterial(int), that isSlab counts as
	 * climbable steps besides solid blocks.
	 */
	int[] slabs = {44, 182, 126, 171, 167, 96, 78};
	
	boolean isSlab(Location location) {
		for(int id : slabs) {
			if(location.getBlock().getType() == Material.getMaterial(id))
				return true;
		}
		return false;
	}
	
	Vector getDirection(Player player) {
		// Negative yaw is shifted up by 360, then 90-degree sectors centred on 0, 90, 180 and 270
		// map to +Z, -X, -Z and +X; yaw -100 becomes 260 and returns (1, 0, 0).
		float yaw = player.getLocation().getYaw();
		if(yaw < 0) {
			yaw += 360;
		}
		if (yaw >= 360-45 || yaw < 45) {
			return new Vector(0, 0, 1);
		}
		else if (yaw < 135) {
			return new Vector(-1, 0, 0);
		}
		else if (yaw < 225) {
			return new Vector(0, 0, -1);
		}
		else if (yaw < 360-45) {
			return new Vector(1, 0, 0);
		}
		else
			return new Vector(0, 0, -1);
	}

}
