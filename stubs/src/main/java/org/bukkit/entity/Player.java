// Stand-in for the Bukkit server API: a player who joined, holding the permissions given at the join.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.projectiles.ProjectileSource;

public class Player extends Entity implements CommandSender, ProjectileSource {

	private final Collection<String> permissions;
	private double health = 20;

	public Player(String name, World world, Collection<String> permissions) {
		super(name, world);
		this.permissions = permissions;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + getName() + "] " + message);
	}

	public boolean hasPermission(String permission) {
		// Only permissions listed at the join count here, while Bukkit also grants permissions by
		// operator status and declared defaults.
		return permissions.contains(permission);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		Bukkit.getServer().print("sound " + sound + " for " + getName());
	}

	public void playEffect(Location location, Effect effect, int data) {
		Bukkit.getServer().print("effect " + effect + " for " + getName());
	}

	public void damage(double amount) {
		health = Math.max(0, health - amount);
		Bukkit.getServer().print(getName() + " takes " + amount + " damage, health " + health);
	}
}
