// Stand-in for the server API's materials, with their 1.12 ids.
package org.bukkit;

public enum Material {
	AIR(0, false), STONE(1, true), WATER(8, false), STATIONARY_WATER(9, false), LAVA(10, false),
	STATIONARY_LAVA(11, false), STEP(44, true), RAILS(66, false), SNOW(78, false), TRAP_DOOR(96, true),
	WOOD_STEP(126, true), IRON_TRAPDOOR(167, true), CARPET(171, false), STONE_SLAB2(182, true),
	MINECART(328, false);

	private final int id;
	private final boolean solid;

	Material(int id, boolean solid) {
		this.id = id;
		this.solid = solid;
	}

	public boolean isSolid() {
		return solid;
	}

	/** The material with this id, or null. */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
