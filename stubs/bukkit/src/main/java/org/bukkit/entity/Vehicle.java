// Stand-in for the server API's vehicle.
package org.bukkit.entity;

public interface Vehicle extends Entity {
}
