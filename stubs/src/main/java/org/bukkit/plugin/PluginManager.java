// Stand-in for the Bukkit server API: enables and disables plug-ins and hands each event to the listeners' handlers.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

	private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	public void enablePlugin(Plugin plugin) {
		plugin.onEnable();
	}

	/** Also unregisters the plug-in's listeners and cancels its tasks. */
	public void disablePlugin(Plugin plugin) {
		plugin.onDisable();
		listeners.values().removeIf(owner -> owner == plugin);
		Bukkit.getScheduler().cancelTasks(plugin);
	}

	public void callEvent(Object event) throws Exception {
		for (Listener listener : new ArrayList<>(listeners.keySet())) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}
}
