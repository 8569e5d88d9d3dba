// Stand-in for the Bukkit server API: a world, known by its name; its effects are printed.
package org.bukkit;

public class World {

	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void playEffect(Location location, Effect effect, int data) {
		Bukkit.getServer().print("effect " + effect + " in " + name + " at " + location.at);
	}
}
