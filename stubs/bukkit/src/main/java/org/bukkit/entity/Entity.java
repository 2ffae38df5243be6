// Stand-in for the server API's entity.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public interface Entity {

	Location getLocation();

	boolean teleport(Location location);

	UUID getUniqueId();

	String getCustomName();

	void setCustomName(String name);

	Vector getVelocity();

	void setVelocity(Vector velocity);

	float getFallDistance();

	void setFallDistance(float distance);

	boolean isOnGround();

	Entity getVehicle();

	Entity getPassenger();

	boolean setPassenger(Entity passenger);

	/** Lets the passenger out; a vehicle fires VehicleExitEvent while the passenger is still in. */
	boolean eject();
}
