// Stand-in for CrackShot's event of a player firing a weapon.
package com.shampaggon.crackshot.events;

import org.bukkit.entity.Player;

public class WeaponPreShootEvent extends WeaponEvent {

	public WeaponPreShootEvent(Player player) {
		super(player);
	}
}
