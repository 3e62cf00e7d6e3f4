// Stand-in for a command declared in plugin.yml. A disabled plug-in's commands are refused, and
// an executor that answers false shows the usage, as a server does.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {

    private final JavaPlugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, JavaPlugin plugin) {
        super(name, usage);
        this.plugin = plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        if (!plugin.isEnabled() || executor == null) {
            sender.sendMessage("Cannot execute command '" + label + "': plug-in " + plugin.getName() + " is disabled.");
            return;
        }
        try {
            if (!executor.onCommand(sender, this, label, args)) {
                sender.sendMessage(getUsage().replace("<command>", label));
            }
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace(plugin.getServer().out);
        }
    }
}
