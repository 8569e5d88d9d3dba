// Stand-in for the Bukkit server API: a named thing in a world.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

	private final String name;
	private final World world;

	public Entity(String name, World world) {
		this.name = name;
		this.world = world;
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(name);
	}

	public void remove() {
		Bukkit.getServer().remove(this);
	}
}
