/*
 * Takes the CraftBukkit version segment from the server's package name and builds class names from
 * it; failed lookups print a stack trace and return null.
 */
package me.Tim_M.crackshot_carz;

import org.bukkit.Bukkit;

public class Reflect {
	public static final String VERSION = Bukkit.getServer().getClass().getPackage().getName()
			.replace(".", ",").split(",")[3];
	/**
	 * True when the number between VERSION's first and second underscore is 17 or more; then
	 * getNMSClass ignores VERSION and uses the given package.
	 */
	public static final boolean NEW_NMS = Integer.parseInt(VERSION.split("_")[1]) >= 17;

	public static String getVersion() {
		return VERSION;
	}

	public static Class<?> getOBCClass(String classString) {
		try {
			String name = "org.bukkit.craftbukkit." + VERSION + "." + classString;
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Class<?> getNMSClass(String nmsPackage, String nmsClass) {
		try {
			if (NEW_NMS) {
				return Class.forName(nmsPackage + "." + nmsClass);
			}
			return Class.forName("net.minecraft.server." + VERSION + "." + nmsClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

}
