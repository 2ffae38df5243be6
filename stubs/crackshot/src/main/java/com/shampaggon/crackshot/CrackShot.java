// Stand-in for the weapons plugin CrackShot: an empty plugin, so that the server finds it by name.
package com.shampaggon.crackshot;

import org.bukkit.plugin.java.JavaPlugin;

public class CrackShot extends JavaPlugin {
}
