// Stand-in for the server API's event of a passenger leaving a vehicle.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;

public class VehicleExitEvent extends VehicleEvent {

	public VehicleExitEvent(Vehicle vehicle) {
		super(vehicle);
	}
}
