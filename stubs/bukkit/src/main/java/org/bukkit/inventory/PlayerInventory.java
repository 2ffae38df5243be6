// Stand-in for the server API's player inventory.
package org.bukkit.inventory;

public class PlayerInventory {

	private final ItemStack[] items = new ItemStack[36];

	/** A stand-in player holds his first slot. */
	public int getHeldItemSlot() {
		return 0;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void clear(int slot) {
		items[slot] = null;
	}

	/** Puts each item into the first empty slot. */
	public void addItem(ItemStack... added) {
		for (ItemStack item : added) {
			for (int slot = 0; slot < items.length; slot++) {
				if (items[slot] == null) {
					items[slot] = item;
					break;
				}
			}
		}
	}
}
