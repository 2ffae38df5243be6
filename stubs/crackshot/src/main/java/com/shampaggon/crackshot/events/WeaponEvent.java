// Stand-in for what CrackShot's weapon events share: the player, and cancelling stops the weapon.
package com.shampaggon.crackshot.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

abstract class WeaponEvent extends Event implements Cancellable {

	private final Player player;
	private boolean cancelled;

	WeaponEvent(Player player) {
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
