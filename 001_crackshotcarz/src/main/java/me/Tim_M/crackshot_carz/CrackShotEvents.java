/*
 * Cancels CrackShot weapon use for a player riding a minecart whose custom name contains "Car",
 * the same name test the car listener uses to tell cars from ordinary minecarts.
 */
package me.Tim_M.crackshot_carz;

import com.shampaggon.crackshot.events.WeaponPreShootEvent;
import com.shampaggon.crackshot.events.WeaponPrepareShootEvent;

import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class CrackShotEvents implements Listener {
	
	/**
	 * Both the pre-shoot and prepare-shoot stages are cancelled, so a weapon neither prepares nor
	 * fires while its holder drives a car.
	 */
	@EventHandler
	void preShootEvent(WeaponPreShootEvent event) {
		if(event.getPlayer() != null) {
			Player player = event.getPlayer();
			if(player.getVehicle() != null && player.getVehicle() instanceof Minecart) {
				Minecart mc = (Minecart) player.getVehicle();
				if(mc.getCustomName() != null && mc.getCustomName().contains("Car"))
					event.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	void prepareEvent(WeaponPrepareShootEvent event) {
		if(event.getPlayer() != null) {
			Player player = event.getPlayer();
			if(player.getVehicle() != null && player.getVehicle() instanceof Minecart) {
				Minecart mc = (Minecart) player.getVehicle();
				if(mc.getCustomName() != null && mc.getCustomName().contains("Car"))
					event.setCancelled(true);
			}
		}
	}
	
}
