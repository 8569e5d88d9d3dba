/*
 * Plugin entry point that wires up the command, the listener and the utility objects, then builds
 * the configuration and copies it into public fields that the other classes read directly. On
 * enable, setDefaults must run before setMessages: it reloads config.yml and registers every
 * default, so setMessages can call replaceAll on each getString result without meeting a missing
 * key. The same instance also holds runtime state keyed by player-name strings: the blocked list
 * and the warn and shoot counters. reloadPlugin reuses the server's own disable and enable cycle,
 * so a reload runs onDisable and then onEnable in full.
 */
package at.daniel.AntiBowspam;

import at.daniel.AntiBowspam.Commands.command_antibowspam;
import at.daniel.AntiBowspam.Listeners.AntiBowspamListener;
import at.daniel.AntiBowspam.Utils.BowSpamUtils;
import at.daniel.AntiBowspam.Utils.ShootRunnable;
import at.daniel.AntiBowspam.Utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public static Plugin plugin;
	/**
	 * Set in onEnable; getInstance returns null until then.
	 */
	static Main instance;

	/**
	 * Every field below keeps its initial empty or zero value until setMessages fills it from the
	 * config.
	 */
	public String prefix = "";
	public String ReloadMessageStart = "";
	public String ReloadMessageFinished = "";
	public int ShootCooldown = 0;
	public int WarnCooldown = 0;
	public List<String> WarnMessage = new ArrayList<>();
	public String WarnMessageBroadcast = "";
	public int MaxWarns = 0;
	public int ShootsToWarn = 0;
	public List<String> CommandOnMaxWarns = new ArrayList<>();
	public String NoPermissionMessage = "";
	public String MessageOnPunish = "";
	public int DamageOnPunish = 0;
	public boolean cancelOnPunish = false;
	public int BlockCooldownAfterPunish = 0;
	public String MessageIsBlocked = "";
	public List<String> help = new ArrayList<>();
	public boolean enabled = false;
	public String MessageAntiSpamEnabled = "";
	public String MessageAntiSpamDisabled = "";
	public String MessageAntiSpamAlreadyEnabled = "";
	public String MessageAntiSpamAlreadyDisabled = "";
	public boolean broadcastMessgeOnWarn = false;
	/**
	 * Runtime state rather than config: setDefaults and setMessages never assign these three, so a
	 * reload on this same instance does not reset them here; the list subcommands read them under
	 * a lock on BowSpamUtils.class.
	 */
	public List<String> blocked = new ArrayList<>();
	public HashMap<String, Integer> warns = new HashMap<>();
	public HashMap<String, Integer> shoots = new HashMap<>();
	public String BlockedPlayerList = "";
	public String WarnedPlayerList = "";
	public boolean BreakArrowAnimation = false;
	public List<String> disabledWorlds = new ArrayList<>();
	public boolean EnableBypassPermission = false;
	public int TicksForAnimation = 0;

	/**
	 * Three maps from a string key to a list of ShootRunnable, one each for shooting, punishing
	 * and warning; this class only creates them.
	 */
	public HashMap<String, List<ShootRunnable>> BowShootRunnables = new HashMap<>();
	public HashMap<String, List<ShootRunnable>> BowPunishRunnables = new HashMap<>();
	public HashMap<String, List<ShootRunnable>> BowWarnRunnables = new HashMap<>();

	@Override
	public void onEnable(){

		Bukkit.getConsoleSender().sendMessage("§eActivating AntiBowspam v." + this.getDescription().getVersion());

		// Assigned first, so getInstance no longer returns null by the time the next lines run.
		instance = this;
		getCommand("antibowspam").setExecutor(new command_antibowspam(this));
		new AntiBowspamListener(this);
		// BowSpamUtils and SystemUtils are built only for what their constructors do; the
		// instances are not kept.
		new BowSpamUtils();
		new SystemUtils();

		// Because onEnable also runs during every reloadPlugin, these two calls re-read config.yml
		// from disk each time.
		setDefaults();
		setMessages();

		Bukkit.getConsoleSender().sendMessage("§aPlugin activated!");
	}
	
	@Override
	public void onDisable(){

		Bukkit.getConsoleSender().sendMessage("§cDeactivating AntiBowspam v." + this.getDescription().getVersion());

		// Also runs as the first half of reloadPlugin.
		BowSpamUtils.DisableFunction();

		Bukkit.getConsoleSender().sendMessage("§4Plugin deactivated!");
	}

	public static Main getInstance(){

		return instance;
	}
	
	public void reloadPlugin() {

		// disablePlugin calls onDisable and enablePlugin calls onEnable, so the command executor
		// is set again, the config is read anew and the enabled flag goes back to
		// Settings.enabled.
		Bukkit.getServer().getPluginManager().disablePlugin(this);
		Bukkit.getServer().getPluginManager().enablePlugin(this);
	}

	public void setDefaults() {

		// Loads config.yml from disk into a fresh config object first, because defaults added
		// before this call would sit on the object it replaces.
		reloadConfig();

		// Default help lines keep their & codes and placeholders; sendHelp converts them when
		// sending.
		List<String> help = new ArrayList<>();
		help.add("%prefix% &6Usage: &c/%label% reload");
		help.add("%prefix% &6Usage: &c/%label% listwarns");
		help.add("%prefix% &6Usage: &c/%label% listblocked");
		help.add("%prefix% &6Usage: &c/%label% disable");
		help.add("%prefix% &6Usage: &c/%label% enable");
		help.add("%prefix% &6Usage: &c/%label% version");

		List<String> warnMessage = new ArrayList<>();
		warnMessage.add("%prefix% &cPlease stop bowspamming %player%");
		warnMessage.add("%prefix% &bYou might get kicked!");

		List<String> PunishCommands = new ArrayList<>();
		PunishCommands.add("kick %player% bowspamming");

		List<String> disabledWorlds = new ArrayList<>();
		disabledWorlds.add("MyWorld");

		// The header text is written at the top of the saved config.yml.
		getConfig().options().header("--- Plugin by sample_builder ---\n" +
				"Bypass permission = antibowspam.bypass \n" +
				"command use permission = antibowspam.usecommand \n" +
				"Bypass permission = antibowspam.bypass \n" +
				"WarnBroadcast receive = antibowspam.receivebroadcast \n" +
				"/ab reload = antibowspam.reload \n" +
				"/ab listwarns = antibowspam.listwarns \n" +
				"/ab listblocked = antibowspam.listblocked \n" +
				"/ab disable = antibowspam.disable \n" +
				"/ab enable = antibowspam.enable \n");
		// addDefault only supplies a fallback value: a key already in config.yml keeps its saved
		// value.
		getConfig().addDefault("prefix", "&c[&9AntiBowspam&c]&r ");

		getConfig().addDefault("Messages.HelpMessage", help);
		getConfig().addDefault("Messages.ReloadMessageStart", "%prefix% &eReloading the config...");
		getConfig().addDefault("Messages.ReloadMessageFinished", "%prefix% &aThe config has been reloaded!");
		getConfig().addDefault("Messages.WarnMessage", warnMessage);
		getConfig().addDefault("Messages.WarnMessageBroadcast", "%prefix% The player %player% has been warned for bowspamming!");
		getConfig().addDefault("Messages.NoPermission", "%prefix% &cYou do not have enough permissions!");
		getConfig().addDefault("Messages.MessageOnPunish","%prefix% &4You have been punished for bowspamming!");
		getConfig().addDefault("Messages.ShootBlockedMessage", "%prefix% &cThe are not allowed to shoot with the bow! reason: bowspamming (for a while)");
		getConfig().addDefault("Messages.AntiBowspamEnabled", "%prefix% &aThe Antibowspam functions are now activated!");
		getConfig().addDefault("Messages.AntiBowspamDisabled", "%prefix% &4The Antibowspam functions are now deactivated!");
		getConfig().addDefault("Messages.AntiBowspamAlreadyEnabled", "%prefix% &8The Antibowspam functions are already activated!");
		getConfig().addDefault("Messages.AntiBowspamAlreadyDisabled", "%prefix% &8The Antibowspam functions are already disabled!");
		getConfig().addDefault("Messages.CurrentBlockedPlayer", "%prefix% &6Blocked players: &b%blocked%");
		getConfig().addDefault("Messages.CurrentWarnedPlayer", "%prefix% &6Warned players: &b%warned%");


		getConfig().addDefault("Settings.enabled", true);
		getConfig().addDefault("Settings.BroadcastMessageOnWarn", true);
		getConfig().addDefault("Settings.ShootCooldown", 5);
		getConfig().addDefault("Settings.WarnCooldown", 5);
		getConfig().addDefault("Settings.MaxWarns", 2);
		getConfig().addDefault("Settings.ShootsToWarn", 5);
		getConfig().addDefault("Settings.DamageOnPunish", 8);
		getConfig().addDefault("Settings.cancelShootOnPunish", true);
		getConfig().addDefault("Settings.BlockRemoveTimeAfterPunish", 10);
		getConfig().addDefault("Settings.CommandsOnPunish", PunishCommands);
		getConfig().addDefault("Settings.ArrowBreakAnimation", false);
		// Read back under this same key in setMessages, so both places must change together.
		getConfig().addDefault("Settings.DisabledWords", disabledWorlds);
		getConfig().addDefault("Settings.EnableBypassPermission", true);
		getConfig().addDefault("Settings.TicksToAnimation", 7);

		// copyDefaults(true) copies every missing default into the file's values and saveConfig
		// writes them out, so a new server gets a full config.yml while edited keys are kept.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	public void setMessages() {


		// Converted before any other message because each of them has %prefix% replaced with this
		// already coloured value; for example &c[&9AntiBowspam&c]&r becomes §c[§9AntiBowspam§c]§r.
		prefix = getConfig().getString("prefix").replaceAll("&", "§");

		// Only & and %prefix% are filled here; placeholders such as %player%, %blocked% and
		// %warned% stay in the stored text for the sending code to fill.
		ReloadMessageStart = getConfig().getString("Messages.ReloadMessageStart").replaceAll("&", "§")
				.replaceAll("%prefix%", prefix);
		ReloadMessageFinished = getConfig().getString("Messages.ReloadMessageFinished").replaceAll("&", "§")
				.replaceAll("%prefix%", prefix);
		WarnMessageBroadcast = getConfig().getString("Messages.WarnMessageBroadcast").replaceAll("&", "§")
				.replaceAll("%prefix%", prefix);
		NoPermissionMessage = getConfig().getString("Messages.NoPermission").replaceAll("&", "§")
				.replaceAll("%prefix%", prefix);
		MessageOnPunish = getConfig().getString("Messages.MessageOnPunish").replaceAll("&", "§")
				.replaceAll("%prefix%", prefix);
		MessageIsBlocked = getConfig().getString("Messages.ShootBlockedMessage").replaceAll("&", "§")
				.replaceAll("%prefix%", prefix);
		MessageAntiSpamEnabled = getConfig().getString("Messages.AntiBowspamEnabled").replaceAll("&", "§")
				.replaceAll("%prefix%", prefix);
		MessageAntiSpamDisabled = getConfig().getString("Messages.AntiBowspamDisabled").replaceAll("&", "§")
				.replaceAll("%prefix%", prefix);
		MessageAntiSpamAlreadyDisabled = getConfig().getString("Messages.AntiBowspamAlreadyDisabled").replaceAll("&", "§")
				.replaceAll("%prefix%", prefix);
		MessageAntiSpamAlreadyEnabled = getConfig().getString("Messages.AntiBowspamAlreadyEnabled").replaceAll("&", "§")
				.replaceAll("%prefix%", prefix);

		// Kept raw: unlike the single messages, neither these lines nor the help lines have & or
		// %prefix% converted here.
		WarnMessage = getConfig().getStringList("Messages.WarnMessage");

		BlockedPlayerList = getConfig().getString("Messages.CurrentBlockedPlayer").replaceAll("&", "§")
				.replaceAll("%prefix%", prefix);

		WarnedPlayerList = getConfig().getString("Messages.CurrentWarnedPlayer").replaceAll("&", "§")
				.replaceAll("%prefix%", prefix);

		help = getConfig().getStringList("Messages.HelpMessage");

		// Overwrites any change made by the enable or disable subcommand, so each reload starts
		// from the saved setting.
		enabled = getConfig().getBoolean("Settings.enabled");
		broadcastMessgeOnWarn = getConfig().getBoolean("Settings.BroadcastMessageOnWarn");
		ShootCooldown = getConfig().getInt("Settings.ShootCooldown");
		WarnCooldown = getConfig().getInt("Settings.WarnCooldown");
		MaxWarns = getConfig().getInt("Settings.MaxWarns");
		ShootsToWarn = getConfig().getInt("Settings.ShootsToWarn");
		DamageOnPunish = getConfig().getInt("Settings.DamageOnPunish");
		cancelOnPunish = getConfig().getBoolean("Settings.cancelShootOnPunish");
		BlockCooldownAfterPunish = getConfig().getInt("Settings.BlockRemoveTimeAfterPunish");
		CommandOnMaxWarns = getConfig().getStringList("Settings.CommandsOnPunish");
		BreakArrowAnimation = getConfig().getBoolean("Settings.ArrowBreakAnimation");
		EnableBypassPermission = getConfig().getBoolean("Settings.EnableBypassPermission");
		disabledWorlds = getConfig().getStringList("Settings.DisabledWords");
		TicksForAnimation = getConfig().getInt("Settings.TicksToAnimation");

	}
}
