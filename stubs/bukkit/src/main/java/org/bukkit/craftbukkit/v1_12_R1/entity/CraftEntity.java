// Stand-in for the server's entity: it holds the entity's state and is its own handle, whose
// setPosition moves it.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.util.Vector;

public class CraftEntity implements Entity {

	private final UUID uniqueId = UUID.randomUUID();
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private String customName;
	private float fallDistance;
	private CraftEntity vehicle, passenger;

	public CraftEntity(Location location) {
		this.location = location.clone();
	}

	/**
	 * Returns the entity itself, unlike CraftBukkit, whose handle is the separate server entity.
	 */
	public Object getHandle() {
		return this;
	}

	public void setPosition(double x, double y, double z) {
		location = new Location(location.getWorld(), x, y, z, location.getYaw(), location.getPitch());
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public boolean teleport(Location location) {
		this.location = location.clone();
		// Always true, unlike CraftBukkit, which refuses dead entities and ones carrying
		// passengers.
		return true;
	}

	@Override
	public UUID getUniqueId() {
		return uniqueId;
	}

	@Override
	public String getCustomName() {
		return customName;
	}

	@Override
	public void setCustomName(String name) {
		customName = name;
	}

	@Override
	public Vector getVelocity() {
		return velocity;
	}

	@Override
	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	@Override
	public float getFallDistance() {
		return fallDistance;
	}

	@Override
	public void setFallDistance(float distance) {
		fallDistance = distance;
	}

	/** True when the block just below the entity is solid. */
	@Override
	public boolean isOnGround() {
		// Probes the block 0.01 below, unlike Bukkit, which reports the server's own ground flag.
		return getLocation().add(new Vector(0, -0.01, 0)).getBlock().getType().isSolid();
	}

	@Override
	public Entity getVehicle() {
		return vehicle;
	}

	@Override
	public Entity getPassenger() {
		return passenger;
	}

	@Override
	public boolean setPassenger(Entity passenger) {
		this.passenger = (CraftEntity) passenger;
		this.passenger.vehicle = this;
		return true;
	}

	@Override
	public boolean eject() {
		if (passenger == null) {
			return false;
		}
		if (this instanceof Vehicle) {
			Bukkit.getPluginManager().callEvent(new VehicleExitEvent((Vehicle) this));
		}
		passenger.vehicle = null;
		passenger = null;
		return true;
	}
}
