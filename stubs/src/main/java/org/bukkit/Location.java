// Stand-in for the Bukkit server API: where an entity is, named by the entity.
package org.bukkit;

public class Location {

	final String at;

	public Location(String at) {
		this.at = at;
	}
}
