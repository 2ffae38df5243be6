// Stand-in for the server API's minecart.
package org.bukkit.entity;

import org.bukkit.util.Vector;

public interface Minecart extends Vehicle {

	/** Scales the velocity of a minecart off the rails. */
	Vector getDerailedVelocityMod();

	void setDerailedVelocityMod(Vector modifier);
}
