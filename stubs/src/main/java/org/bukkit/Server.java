// Stand-in for the Bukkit server, not the real one: it loads plug-ins, keeps players, worlds, arrows and commands,
// and reads its console from standard input, one line a step.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	final CommandSender console = new CommandSender() {

		public void sendMessage(String message) {
			print(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};
	final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final PrintStream out;
	private final File root;
	private final long start = System.currentTimeMillis();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final List<Entity> arrows = new ArrayList<>();

	/** Prints to out; plug-ins' data folders lie in root/plugins. */
	public Server(PrintStream out, File root) {
		this.out = out;
		this.root = root;
		// Each new Server replaces the one that the static Bukkit calls reach, while Bukkit itself
		// refuses to set its server a second time.
		Bukkit.server = this;
	}

	/** Takes plug-in jars or classes folders, then reads console lines until stop or the end of input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"), new File("."));
		for (String source : args) {
			server.load(new File(source));
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (server.line(Objects.toString(lines.poll(50, TimeUnit.MILLISECONDS), ""))) {
		}
		System.exit(0);
	}

	/** Creates the plug-in's main class, registers its commands and aliases, and enables it. */
	public void load(File source) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(source, new File(root, "plugins"));
		for (Map.Entry<String, Map<String, Object>> declared : plugin.getDescription().getCommands().entrySet()) {
			Map<String, Object> properties = declared.getValue() == null ? new HashMap<>() : declared.getValue();
			Command command = new Command((String) properties.get("usage"));
			commands.put(declared.getKey(), command);
			for (Object alias : (List<?>) properties.getOrDefault("aliases", new ArrayList<>())) {
				commands.put(alias.toString(), command);
			}
		}
		plugins.add(plugin);
		pluginManager.enablePlugin(plugin);
	}

	/** Runs one console line after the ticks that are due; false once the server has stopped. */
	public boolean line(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			// Scheduled tasks run only here, before each console line, and inside wait, at one
			// tick per 50 ms since construction, whereas Bukkit's scheduler ticks on its own
			// twenty times a second.
			scheduler.runUntil((System.currentTimeMillis() - start) / 50);
			switch (words[0]) {
			case "":
				break;
			case "join":
				players.put(words[1], new Player(words[1], worlds.computeIfAbsent(words[2], World::new),
						Arrays.asList(words).subList(3, words.length)));
				print(words[1] + " joins " + words[2]);
				break;
			case "shoot":
				shoot(player(words[1]));
				break;
			case "hit":
				hit(words[1], player(words[2]));
				break;
			case "as":
				dispatch(player(words[1]), line.trim().split("\\s+", 3)[2]);
				break;
			case "wait":
				long end = System.currentTimeMillis() + (long) (Double.parseDouble(words[1]) * 1000);
				for (long left; (left = end - System.currentTimeMillis()) > 0;) {
					Thread.sleep(Math.min(left, 50));
					scheduler.runUntil((System.currentTimeMillis() - start) / 50);
				}
				break;
			case "stop":
				for (JavaPlugin plugin : plugins) {
					pluginManager.disablePlugin(plugin);
				}
				print("Server stopped");
				return false;
			default:
				dispatch(console, line);
			}
		} catch (Exception e) {
			print(String.valueOf(e.getCause() != null ? e.getCause() : e));
		}
		return true;
	}

	private Player player(String name) {
		Player player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException("No player " + name);
		}
		return player;
	}

	private void shoot(Player player) throws Exception {
		Arrow arrow = new Arrow(player);
		EntityShootBowEvent event = new EntityShootBowEvent(player, arrow);
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			print("Shot of " + player.getName() + " cancelled");
		} else {
			arrows.add(arrow);
			print(arrow.getName() + " flies");
		}
	}

	/** The shooter's last flying arrow hits the target, which takes 2 damage unless the event is cancelled. */
	private void hit(String shooter, Player target) throws Exception {
		Entity arrow = null;
		for (Entity flying : arrows) {
			if (flying.getName().equals("arrow of " + shooter)) {
				arrow = flying;
			}
		}
		if (arrow == null) {
			throw new IllegalArgumentException("No flying arrow of " + shooter);
		}
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(arrow, target, DamageCause.PROJECTILE);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			target.damage(2);
		}
		arrows.remove(arrow);
	}

	/** Runs a command line as the sender: kick is built in, other commands are the plug-ins'. */
	void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		Command command = commands.get(words[0].toLowerCase());
		// Any sender may kick here with no permission check, unlike the server's own kick command,
		// which requires its permission.
		if (words[0].equalsIgnoreCase("kick")) {
			player(words[1]);
			players.remove(words[1]);
			print(words[1] + " kicked: " + String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
		} else if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	void broadcast(String message, String permission) {
		print(message);
		for (Player player : players.values()) {
			if (player.hasPermission(permission)) {
				player.sendMessage(message);
			}
		}
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Takes an arrow out of flight. */
	public void remove(Entity entity) {
		if (arrows.remove(entity)) {
			print(entity.getName() + " removed");
		}
	}

	public void print(String text) {
		out.println(text);
	}
}
