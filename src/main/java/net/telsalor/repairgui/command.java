/*
 * Serves the admin command, whose only subcommand, reload, rereads config.yml, the three YAML
 * files and then the cached prefix and titles. It also serves the repair and multirepair commands
 * and their fix names. These open a GUI through setup.openFromCommand, with false for single
 * repair and true for multi repair, either for the sender or, given the others permission, for a
 * named online player.
 */
package net.telsalor.repairgui;

import gui.setup;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class command implements CommandExecutor {
	
	/**
	 * Main.registerCommands looks these names up, so they must match plugin.yml.
	 */
	public String repair = "repair";
	public String admin = "repairgui";
	public String multirepair = "multirepair";
	public String fix = "fix";
	public String multifix = "multifix";
	protected final Main plugin;
	public setup setup;
	

	public command(Main plugin) {
		this.plugin = plugin;
		setup = new setup(plugin);
	}
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase(admin)) {
			// Returning false makes Bukkit print the command's usage text.
			if (!s.hasPermission("repairgui.admin")) {
				return false;
			}
			// With no argument or an unknown subcommand, control falls through every later check
			// and the method returns false.
			if(args.length>0) {
				switch(args[0]) {
				case "reload":
					plugin.reloadConfig();
					plugin.reloadCustomConfig();
					plugin.loadBasic();
					s.sendMessage(plugin.prefix + "config has been reloaded.");
					return true;
				}
			}
		}
		
		if (cmd.getName().equalsIgnoreCase(repair) || cmd.getName().equalsIgnoreCase(fix)) {
			
			if(!s.hasPermission("repairgui.command.repair")) {
				s.sendMessage(plugin.color(plugin.getConfig().getString("Message.No-Permission")));
				return true;
			}
			// When Open-GUI.command is false the command ends silently.
			if(plugin.getConfig().getBoolean("Open-GUI.command") == false) {
				return true;
			}
			if(args.length > 0) {
				// Both branches share the repairgui.command.repair.others permission for targeting
				// someone else.
				if(s.hasPermission("repairgui.command.repair.others") == false) {
					s.sendMessage(plugin.noPermission());
					return true;
				}
				if(checkPlayer(args[0]) == false) {
					s.sendMessage(ChatColor.RED + args[0] + " is not online!");
					return true;
				}
				setup.openFromCommand(Bukkit.getPlayer(args[0]), false);
			} else if(s instanceof Player) {
				setup.openFromCommand((Player) s, false);
			} else {
				return false;
			}
			return true;
		}
		
		if (cmd.getName().equalsIgnoreCase(multirepair) || cmd.getName().equalsIgnoreCase(multifix)) {
			if(!s.hasPermission("repairgui.command.multirepair")) {
				s.sendMessage(plugin.color(plugin.getConfig().getString("Message.No-Permission")));
				return true;
			}
			if(plugin.getConfig().getBoolean("Open-GUI.command") == false) {
				return true;
			}
			if(args.length > 0) {
				if(s.hasPermission("repairgui.command.repair.others") == false) {
					s.sendMessage(plugin.noPermission());
					return true;
				}
				if(checkPlayer(args[0]) == false) {
					s.sendMessage(ChatColor.RED + args[0] + " is not online!");
					return true;
				}
				setup.openFromCommand(Bukkit.getPlayer(args[0]), true);
			} else if(s instanceof Player) {
				setup.openFromCommand((Player) s, true);
			} else {
				return false;
			}
			return true;
		}
		return false;
	}
	private boolean checkPlayer(String name) {
		// Bukkit.getPlayer returns null when no matching player is online.
		Player p = Bukkit.getPlayer(name);
		if(p == null) {
			return false;
		}
		return true;
	}

}
