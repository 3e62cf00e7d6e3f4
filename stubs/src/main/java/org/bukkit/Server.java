// Stand-in for the Minecraft server: its players, blocks of one world, plug-ins, services and
// scheduler. Whatever a player or the console is shown is printed to one stream.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    public final PrintStream out;
    public final World world = new World("world");
    private final List<Player> players = new ArrayList<>();
    private final Map<String, Block> blocks = new HashMap<>();
    private final ConsoleCommandSender console;
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public Server(PrintStream out) {
        this.out = out;
        console = new ConsoleCommandSender(out);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /**
     * Returns the live list; Bukkit gives an unmodifiable collection.
     */
    public List<Player> getOnlinePlayers() {
        return players;
    }

    /**
     * Only whole names match here; Bukkit's getPlayer also matches a name prefix.
     */
    public Player getPlayer(String name) {
        for (Player p : players) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    public Block getBlock(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, k -> new Block(world, x, y, z));
    }
}
