/*
 * Plugin entry point: on enable it publishes itself as the static instance, loads and saves the
 * config, and, if cars are enabled, creates the car listener, registers the two permissions and
 * the spawncar executor, and hooks CrackShot support only when that plugin is loaded and the
 * config allows it.
 */
package me.Tim_M.crackshot_carz;

import com.shampaggon.crackshot.CSUtility;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Static handle read by the event handlers for the whitelist settings; it is set before
	 * loadConfig and the listener are created, and cleared on disable.
	 */
	public static Main instance = null;
	public CommandSender console;
		
	public boolean enableCars = true;
	public boolean whitelistOption = false;
	public ArrayList<World> whitelist = new ArrayList<World>();
		
	public CSUtility crackshot;
	public EventListener listener;
	
	public void onEnable() {
		console = Bukkit.getConsoleSender();
		instance = this;
		loadConfig();
		
		enableCars = getConfig().getBoolean("enable-cars");
		if(enableCars) {
			listener = new EventListener(this, getConfig().getDouble("car-speed"));
			getServer().getPluginManager().addPermission(new Permission("carz.admin"));
			getServer().getPluginManager().addPermission(new Permission("cartz.car"));
			Bukkit.getPluginCommand("spawncar").setExecutor(new CarCommand());
			
			if(Bukkit.getPluginManager().getPlugin("CrackShot") != null && getConfig().getBoolean("enable-crackshot-support")) {
				crackshot = new CSUtility();
				Bukkit.getPluginManager().registerEvents(new CrackShotEvents(), this);
			}	
			else 
				getLogger().warning("CrackShot not found or disabled in config, disabling support.");
		}
		else {
			getLogger().warning("Cars have been disabled. To change this check Config.yml.");
		}
		
		console.sendMessage(ChatColor.GRAY + "Crackshot Carz has been enabled.");
	}
	
	public void onDisable() {
		instance = null;
		crackshot = null;
		console.sendMessage(ChatColor.DARK_GRAY + "Crackshot Carz has been disabled.");
	}
	
	void loadConfig() {
		getConfig().options().header("To reset the settings delete this file and restart your server.");
		// Defaults are merged into the file by copyDefaults and written by saveConfig, so missing
		// keys appear after the first start; the default world list is every world loaded at that
		// moment.
		getConfig().addDefault("car-speed", 1.0);
		getConfig().addDefault("enable-cars", true);
		getConfig().addDefault("enable-crackshot-support", true);
		getConfig().addDefault("whitelist.option", false);
		ArrayList<String> ws = new ArrayList<String>();
		for(World w : Bukkit.getWorlds()) {
			ws.add(w.getName());
		}
		getConfig().addDefault("whitelist.worlds", ws);	
		getConfig().options().copyDefaults(true);
		getConfig().options().copyHeader(true);
		saveConfig();
		
		whitelistOption = getConfig().getBoolean("whitelist.option");
		whitelist.clear();
		// The list is filled only when whitelisting is on; otherwise it stays empty and the
		// handlers skip the world check.
		if(whitelistOption) 
			for(String s : getConfig().getStringList("whitelist.worlds"))
				whitelist.add(Bukkit.getWorld(s));
		// On reload the listener takes the new speed; at enable it is not created yet.
		if(listener != null)
			listener.carSpeed = getConfig().getDouble("car-speed");
	}
}
