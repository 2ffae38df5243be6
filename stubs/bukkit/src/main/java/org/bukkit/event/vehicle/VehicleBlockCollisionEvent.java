// Stand-in for the server API's event of a vehicle running into a block.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;

public class VehicleBlockCollisionEvent extends VehicleEvent {

	public VehicleBlockCollisionEvent(Vehicle vehicle) {
		super(vehicle);
	}
}
