// Stand-in for the Bukkit server API: the base of a plug-in's main class, and its loader.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;

	/** Creates the main class named by the plugin.yml of a jar or a classes folder; its data folder lies in pluginsFolder. */
	public static JavaPlugin load(File source, File pluginsFolder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { source.toURI().toURL() }, JavaPlugin.class.getClassLoader());
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().load(in));
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
			plugin.description = description;
			plugin.dataFolder = new File(pluginsFolder, description.getName());
			return plugin;
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Command getCommand(String name) {
		return Bukkit.getServer().getCommand(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = new FileConfiguration(new File(dataFolder, "config.yml"));
	}

	public void saveConfig() {
		getConfig().save();
	}
}
