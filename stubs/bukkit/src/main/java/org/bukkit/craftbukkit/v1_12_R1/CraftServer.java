// Stand-in for the game server: its worlds and console, and the plugins that it loads by their
// plugin.yml, enables and disables, whose commands it dispatches. No movement physics: the caller
// fires the events that a server fires on each tick.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class CraftServer {

	private final File pluginsFolder;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager(plugins);
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<World> worlds = new ArrayList<>();
	private final List<String> consoleMessages = new ArrayList<>();
	private final CommandSender console = message -> {
		consoleMessages.add(message);
		System.out.println(message);
	};

	public CraftServer(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
	}

	/** A server with the world "world" and these plugin jars or class folders loaded and enabled. */
	public static CraftServer start(File pluginsFolder, File... plugins) throws Exception {
		CraftServer server = new CraftServer(pluginsFolder);
		server.createWorld("world");
		server.loadPlugins(plugins);
		server.enablePlugins();
		return server;
	}

	public World createWorld(String name) {
		World world = new World(name);
		worlds.add(world);
		return world;
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public World getWorld(String name) {
		for (World world : worlds) {
			if (world.getName().equals(name)) {
				return world;
			}
		}
		return null;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public List<String> getConsoleMessages() {
		return consoleMessages;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/** Loads each plugin by its plugin.yml, all through one class loader; enables none. */
	@SuppressWarnings("unchecked")
	public void loadPlugins(File... files) throws Exception {
		URL[] urls = new URL[files.length];
		for (int i = 0; i < files.length; i++) {
			urls[i] = files[i].toURI().toURL();
		}
		ClassLoader loader = new URLClassLoader(urls, getClass().getClassLoader());
		for (File file : files) {
			URL yml = new URL(file.isDirectory() ? file.toURI() + "plugin.yml" : "jar:" + file.toURI() + "!/plugin.yml");
			Map<String, Object> description;
			try (InputStream in = yml.openStream()) {
				description = new Yaml().load(in);
			}
			String name = (String) description.get("name");
			JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
			plugin.init(name, new File(pluginsFolder, name));
			plugins.put(name, plugin);
			Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
			if (declared != null) {
				for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
					PluginCommand command = new PluginCommand();
					commands.put(entry.getKey(), command);
					if (entry.getValue() != null && entry.getValue().get("aliases") != null) {
						for (String alias : (List<String>) entry.getValue().get("aliases")) {
							commands.put(alias, command);
						}
					}
				}
			}
		}
	}

	public void enablePlugins() {
		for (JavaPlugin plugin : plugins.values()) {
			plugin.onEnable();
		}
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : plugins.values()) {
			plugin.onDisable();
		}
	}

	/** Runs a typed command line, such as "admincar spawncar"; false for an unknown command. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = commands.get(words[0]);
		return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
