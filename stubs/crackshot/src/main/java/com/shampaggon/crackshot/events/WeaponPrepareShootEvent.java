// Stand-in for CrackShot's event of a player readying a weapon.
package com.shampaggon.crackshot.events;

import org.bukkit.entity.Player;

public class WeaponPrepareShootEvent extends WeaponEvent {

	public WeaponPrepareShootEvent(Player player) {
		super(player);
	}
}
