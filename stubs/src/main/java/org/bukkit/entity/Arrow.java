// Stand-in for the Bukkit server API: an arrow, which keeps its shooter.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class Arrow extends Entity {

	private final Player shooter;

	public Arrow(Player shooter) {
		super("arrow of " + shooter.getName(), shooter.getWorld());
		this.shooter = shooter;
	}

	public ProjectileSource getShooter() {
		return shooter;
	}
}
