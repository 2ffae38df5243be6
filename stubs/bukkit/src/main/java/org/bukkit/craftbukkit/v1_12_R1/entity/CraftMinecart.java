// Stand-in for the server's minecart.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.entity.Minecart;
import org.bukkit.util.Vector;

/**
 * Stores its derailed velocity modifier, first 0.5 per axis.
 */
public class CraftMinecart extends CraftEntity implements Minecart {

	private Vector derailedVelocityMod = new Vector(0.5, 0.5, 0.5);

	public CraftMinecart(Location location) {
		super(location);
	}

	@Override
	public Vector getDerailedVelocityMod() {
		return derailedVelocityMod;
	}

	@Override
	public void setDerailedVelocityMod(Vector modifier) {
		derailedVelocityMod = modifier;
	}
}
