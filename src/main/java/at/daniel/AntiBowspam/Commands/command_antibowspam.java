/*
 * Handles the antibowspam command: a sender without antibowspam.usecommand gets only the
 * no-permission message, otherwise one argument, matched case-insensitively, picks a subcommand,
 * and any other count or unknown word prints the help lines. Subcommands read and change the
 * shared state on the Main instance given to the constructor, and both list subcommands lock on
 * BowSpamUtils.class while reading it.
 */
package at.daniel.AntiBowspam.Commands;

import at.daniel.AntiBowspam.Main;
import at.daniel.AntiBowspam.Utils.BowSpamUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class command_antibowspam implements CommandExecutor {
	
	private Main plugin;
	
	public command_antibowspam(Main plugin) {
		
		this.plugin=plugin;
		
	}
	
	/**
	 * Converts & to § and fills %prefix% and %label% for each line at send time, because Main
	 * stores the help lines unconverted; label is the alias typed, so a sender using /ab sees /ab
	 * in the usage lines.
	 */
	public void sendHelp(CommandSender sender,String label) {
		
		for(String h : plugin.help) {
			
			sender.sendMessage(h
					.replaceAll("&", "§")
					.replaceAll("%prefix%", plugin.prefix)
					.replaceAll("%label%", label));
			
		}
		
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(sender.hasPermission("antibowspam.usecommand")) {
			
			if(args.length == 1) {
				
				if(args[0].equalsIgnoreCase("reload")) {
					
					if(sender.hasPermission("antibowspam.reload")) {
					
						// ReloadMessageFinished is read after reloadPlugin has reloaded the
						// config, so it already shows the new text while the start message still
						// shows the old one.
						sender.sendMessage(plugin.ReloadMessageStart);
					
						plugin.reloadPlugin();
					
						sender.sendMessage(plugin.ReloadMessageFinished);
						
					}else {
						
						sender.sendMessage(plugin.NoPermissionMessage);
						
					}
		
				}else if(args[0].equalsIgnoreCase("version")) {
					
					// Needs only the use permission; the author line shows the first author listed
					// in the plugin description.
					sender.sendMessage(plugin.prefix + "§6Version: §b" + plugin.getDescription().getVersion());
					sender.sendMessage(plugin.prefix + "§6Plugin by §b" + plugin.getDescription().getAuthors().get(0));
					
				}else if(args[0].equalsIgnoreCase("disable")) {
					
					if(sender.hasPermission("antibowspam.disable")) {
						
						if(plugin.enabled) {
							
							// Both disable and enable change only the in-memory flag; setMessages
							// reads it again from Settings.enabled, so a reload or restart returns
							// it to the configured value.
							plugin.enabled = false;
							
							BowSpamUtils.DisableFunction();
							
							sender.sendMessage(plugin.MessageAntiSpamDisabled);
							
						}else {
							
							sender.sendMessage(plugin.MessageAntiSpamAlreadyDisabled);
							
						}
						
					}else {
						
						sender.sendMessage(plugin.NoPermissionMessage);
						
					}
					
				}else if(args[0].equalsIgnoreCase("enable")) {
					
					if(sender.hasPermission("antibowspam.enable")) {
						
						if(!plugin.enabled) {
							
							plugin.enabled = true;
							
							sender.sendMessage(plugin.MessageAntiSpamEnabled);
							
						}else {
							
							sender.sendMessage(plugin.MessageAntiSpamAlreadyEnabled);
							
						}
						
					}else {
						
						sender.sendMessage(plugin.NoPermissionMessage);
						
					}
					
				}else if(args[0].equalsIgnoreCase("listblocked")) {
					
					if(sender.hasPermission("antibowspam.listblocked")) {
						
						StringBuilder b = new StringBuilder();
						
						// Locked like BowSpamUtils, as the timer threads change this list.
						synchronized(BowSpamUtils.class) {
						for(String player : plugin.blocked) {
							
							// Every name gets a trailing separator, so players A and B give
							// "§cA§b, §cB§b, "; an empty list leaves the placeholder blank.
							b.append("§c" + player + "§b" + ", ");
							
						}
						}
						
						sender.sendMessage(plugin.BlockedPlayerList.replaceAll("%blocked%", b.toString()));
						
					}else {
						
						sender.sendMessage(plugin.NoPermissionMessage);
						
					}
					
				}else if(args[0].equalsIgnoreCase("listwarns")) {

					if(sender.hasPermission("antibowspam.listwarns")) {
						
						StringBuilder b = new StringBuilder();
						
						synchronized(BowSpamUtils.class) {
						for(String player : plugin.warns.keySet()) {
							
							b.append("§a" + player + "§b" + ", ");
							
						}
						}
						
						sender.sendMessage(plugin.WarnedPlayerList.replaceAll("%warned%", b.toString()));
						
					}else {
						
						sender.sendMessage(plugin.NoPermissionMessage);
						
					}
					
				}else {
					
					this.sendHelp(sender, label);
					
				}
				
			}else {
				
				this.sendHelp(sender, label);
				
			}
			
		}else {
			
			sender.sendMessage(plugin.NoPermissionMessage);
			
		}
		
		// Returns false on every path, which in Bukkit also makes the server send the command's
		// usage text from plugin.yml when one is defined.
		return false;
	}
	
}
