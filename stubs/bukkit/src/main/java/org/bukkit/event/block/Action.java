// Stand-in for the server API's click action.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
