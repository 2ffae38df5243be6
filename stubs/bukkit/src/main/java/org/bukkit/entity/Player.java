// Stand-in for the server API's player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * An entity that is also a command sender.
 */
public interface Player extends Entity, CommandSender {

	boolean hasPermission(String name);

	ItemStack getItemInHand();

	PlayerInventory getInventory();
}
