// Stand-in for the Bukkit server API: the static calls the plug-in makes, handed on to the one stand-in Server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static void dispatchCommand(CommandSender sender, String commandLine) {
		server.dispatch(sender, commandLine);
	}

	public static void broadcast(String message, String permission) {
		server.broadcast(message, permission);
	}
}
