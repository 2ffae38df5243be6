// Stand-in for CrackShot's event of a player readying a weapon; cancelling it stops that.
package com.shampaggon.crackshot.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class WeaponPrepareShootEvent extends Event implements Cancellable {

	private final Player player;
	private boolean cancelled;

	public WeaponPrepareShootEvent(Player player) {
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
