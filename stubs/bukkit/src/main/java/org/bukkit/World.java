// Stand-in for a world: a flat stone floor below y = 1, the blocks that the server sets, and the
// entities spawned in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftMinecart;
import org.bukkit.entity.Entity;

public class World {

	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new Block(this, x, y, z, y < 1 ? Material.STONE : Material.AIR));
	}

	public List<Entity> getEntities() {
		return entities;
	}

	/** Spawns a minecart, the one entity that the plugin spawns. */
	public <T extends Entity> T spawn(Location location, Class<T> clazz) {
		T entity = clazz.cast(new CraftMinecart(location));
		entities.add(entity);
		return entity;
	}
}
