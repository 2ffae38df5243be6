/*
 * Handles the admincar command for players holding carz.admin: spawncar hands out a car item,
 * reload rereads the config through Main, and help lists the subcommands. Console senders, players
 * without the permission, wrong argument counts and unknown subcommands each get a red message.
 */
package me.Tim_M.crackshot_carz;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CarCommand implements CommandExecutor {

	/**
	 * Every path returns true, so Bukkit never prints the plugin's usage text; errors are reported
	 * by the messages below.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			if (player.hasPermission("carz.admin")) {
				if (args.length == 1) {
					if (args[0].equalsIgnoreCase("spawncar")) {
						// The gray "Car" display name is what EventListener matches by substring
						// when the item is placed, so changing it changes whether the item spawns
						// a car.
						ItemStack item = new ItemStack(Material.MINECART);
						ItemMeta itemMeta = item.getItemMeta();
						itemMeta.setDisplayName(ChatColor.GRAY + "Car");
						item.setItemMeta(itemMeta);
						player.getInventory().addItem(item);
						return true;
					} else
						if (args[0].equalsIgnoreCase("reload")) {
						// reloadConfig rereads the file from disk first, so loadConfig then copies
						// the edited values into the fields EventListener reads.
						Main.instance.reloadConfig();
						Main.instance.loadConfig();
						player.sendMessage(ChatColor.DARK_GREEN+"Successfully reloaded config.");
						return true;
					} else
						if (args[0].equalsIgnoreCase("help")) {
						player.sendMessage(ChatColor.DARK_RED+"----------------------/[HELP]\\----------------------");
						player.sendMessage(ChatColor.RED+"/admincar spawncar - create you can ride (if enabled in config).");
						player.sendMessage(ChatColor.RED+"/admincar reload - reload the config file.");
						player.sendMessage(ChatColor.RED+"/admincar help - bring up this menu.");
						return true;
					}
				}
				sender.sendMessage(ChatColor.RED+"Incorrect usage. Please check /admincar help.");
				return true;
			}
			player.sendMessage(ChatColor.RED+"You do not have permission to run that command.");
			return true;
		}
		sender.sendMessage(ChatColor.RED + "Only players can use that command!");
		return true;
	}

}
