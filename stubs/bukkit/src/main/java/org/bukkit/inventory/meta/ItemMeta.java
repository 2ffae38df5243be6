// Stand-in for the server API's item meta.
package org.bukkit.inventory.meta;

public class ItemMeta {

	private String displayName;

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}
}
