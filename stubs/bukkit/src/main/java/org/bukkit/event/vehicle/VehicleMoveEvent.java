// Stand-in for the server API's event of a vehicle's move.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;

public class VehicleMoveEvent extends VehicleEvent {

	public VehicleMoveEvent(Vehicle vehicle) {
		super(vehicle);
	}
}
