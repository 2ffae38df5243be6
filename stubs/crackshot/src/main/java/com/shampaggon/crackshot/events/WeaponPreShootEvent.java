// Stand-in for CrackShot's event of a player firing a weapon; cancelling it stops that.
package com.shampaggon.crackshot.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class WeaponPreShootEvent extends Event implements Cancellable {

	private final Player player;
	private boolean cancelled;

	public WeaponPreShootEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
