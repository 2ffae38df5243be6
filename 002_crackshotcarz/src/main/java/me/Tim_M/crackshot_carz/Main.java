/*
 * Plugin entry point. It loads the config into public fields that EventListener and CarCommand
 * read through the static instance. If cars are enabled, it then registers the listener, both
 * permissions, the admincar executor and, optionally, CrackShot handling.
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

	public static Main instance;
	public CommandSender console;

	public double carStartSpeed = 1.0;
	public double carMaxSpeed = 3.0;
	public double carAcceleration = 0.2;
	public boolean enableCars = true;
	public boolean whitelistOption = false;
	public ArrayList<World> whitelist = new ArrayList<>();
	
	public CSUtility crackshot;

	@Override
	public void onEnable() {
		console = Bukkit.getConsoleSender();
		// instance must be set before loadConfig and before the listener exists, because every
		// handler reads settings through it.
		instance = this;
		loadConfig();
		// enable-cars is read only here, so the reload command never adds or removes the listener.
		enableCars = getConfig().getBoolean("enable-cars");
		if (enableCars) {
			new EventListener(this);
			getServer().getPluginManager().addPermission(new Permission("carz.admin"));
			getServer().getPluginManager().addPermission(new Permission("cartz.car"));
			Bukkit.getPluginCommand("admincar").setExecutor(new CarCommand());
			if(Bukkit.getPluginManager().getPlugin("CrackShot") != null && getConfig().getBoolean("enable-crackshot-support")) {
				crackshot = new CSUtility();
				Bukkit.getPluginManager().registerEvents(new CrackShotEvents(), this);
			}else {
				getLogger().warning("CrackShot not found or disabled in config, disabling support.");
			}
		} else {
			getLogger().warning("Cars have been disabled. To change this check Config.yml.");
		}
		console.sendMessage(ChatColor.GRAY + "Crackshot Carz has been enabled.");
		// Prints the server package name past its first 23 characters, the part after
		// "org.bukkit.craftbukkit.".
		console.sendMessage(Bukkit.getServer().getClass().getPackage().getName().substring(23));
	}

	@Override
	public void onDisable() {
		instance = null;
		crackshot = null;
		console.sendMessage(ChatColor.DARK_GRAY + "Crackshot Carz has been disabled.");
	}

	/**
	 * Runs on enable and on reload. An old car-speed value moves to car-start-speed before
	 * defaults are added, so the migrated value beats the 0.0 default. The field initializers
	 * above are always overwritten here.
	 */
	void loadConfig() {
		getConfig().options().header("To reset the config delete this file and restart your server.");
		if (getConfig().contains("car-speed")) {
			getConfig().set("car-start-speed", getConfig().get("car-speed"));
			getConfig().set("car-speed", null);
		}
		getConfig().addDefault("car-start-speed", 0.0);
		getConfig().addDefault("car-max-speed", 2.4);
		getConfig().addDefault("car-acceleration", 0.05);
		getConfig().addDefault("enable-cars", true);
		getConfig().addDefault("enable-crackshot-support", true);
		getConfig().addDefault("whitelist.option", false);
		ArrayList<String> ws = new ArrayList<>();
		for (World w : Bukkit.getWorlds()) {
			ws.add(w.getName());
		}
		// The default world list holds the worlds loaded when it is first written; copyDefaults
		// only fills keys the file lacks.
		getConfig().addDefault("whitelist.worlds", ws);
		getConfig().options().copyDefaults(true);
		getConfig().options().copyHeader(true);
		saveConfig();
		whitelistOption = getConfig().getBoolean("whitelist.option");
		whitelist.clear();
		// The list is filled only with the whitelist on, resolving each name through
		// Bukkit.getWorld at load time.
		if (whitelistOption) {
			for (String s:getConfig().getStringList("whitelist.worlds")) {
				whitelist.add(Bukkit.getWorld(s));
			}
		}
		carStartSpeed = getConfig().getDouble("car-start-speed");
		carMaxSpeed = getConfig().getDouble("car-max-speed");
		carAcceleration = getConfig().getDouble("car-acceleration");
	}

}
