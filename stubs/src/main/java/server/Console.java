// The stand-in server's console. It loads the plug-in jar as a server does (plugin.yml's main),
// enables it, then plays one action a line from standard input (the README lists the lines) and
// prints what the console and each player see. Start: java -jar stubs/target/server.jar <plugin.jar> [--no-vault]
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {

    public final Server server;
    private final VaultEconomy economy = new VaultEconomy();
    private JavaPlugin plugin;

    /** A server without Vault has neither the "Vault" plug-in nor an Economy service. */
    public Console(PrintStream out, boolean vault) {
        server = new Server(out);
        Bukkit.setServer(server);
        if (vault) {
            server.getPluginManager().addPlugin(() -> "Vault");
            server.getServicesManager().register(Economy.class, economy);
        }
    }

    /** Reads plugin.yml through the loader, constructs its main class and enables it. */
    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        server.getPluginManager().addPlugin(plugin);
        server.getPluginManager().enablePlugin(plugin);
        return plugin;
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(System.out, !Arrays.asList(args).contains("--no-vault"));
        console.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && console.run(line)) {
            System.out.flush();
        }
    }

    /** Plays one line; false once the server has stopped. */
    public boolean run(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty() || a[0].startsWith("#")) {
            return true;
        }
        server.out.println("> " + line.trim());
        try {
            Player p = a.length > 1 ? server.getPlayer(a[1]) : null;
            switch (a[0]) {
            case "join":
                p = new Player(server, a[1], a.length > 2 && a[2].equals("op"), Arrays.asList(a).subList(2, a.length));
                server.getOnlinePlayers().add(p);
                server.out.println(p.getName() + " joined the game");
                server.getPluginManager().callEvent(new PlayerJoinEvent(p));
                break;
            case "give":
                ItemStack item = new ItemStack(Material.valueOf(a[2].toUpperCase()), 1, a.length > 3 ? Short.parseShort(a[3]) : 0);
                for (int i = 4; i < a.length; i++) {
                    item.getEnchantments().put(a[i].split(":")[0].toUpperCase(), Integer.parseInt(a[i].split(":")[1]));
                }
                p.getInventory().addItem(item);
                break;
            case "level":
                p.setLevel(Integer.parseInt(a[2]));
                break;
            case "money":
                economy.setBalance(p, Double.parseDouble(a[2]));
                break;
            case "cmd":
                CommandSender sender = a[1].equals("console") ? server.getConsoleSender() : p;
                PluginCommand command = plugin.getCommand(a[2].toLowerCase());
                if (command == null) {
                    sender.sendMessage("Unknown command. Type \"/help\" for help.");
                } else {
                    command.execute(sender, a[2], Arrays.copyOfRange(a, 3, a.length));
                }
                break;
            case "click":
                Inventory inv = a[2].equals("gui") ? p.getOpenInventory().getTopInventory() : p.getInventory();
                // Only the event fires; unlike a server, an uncancelled click moves no item.
                server.getPluginManager().callEvent(new InventoryClickEvent(p, inv, Integer.parseInt(a[3])));
                break;
            case "close":
                p.closeInventory();
                break;
            case "place":
                Block placed = block(a, 3);
                placed.setType(Material.valueOf(a[2].toUpperCase()));
                BlockPlaceEvent place = new BlockPlaceEvent(p, placed);
                server.getPluginManager().callEvent(place);
                // A cancelled placement leaves air; a server restores the block that was there
                // before.
                if (place.isCancelled()) {
                    placed.setType(Material.AIR);
                }
                break;
            case "break":
                BlockBreakEvent broken = new BlockBreakEvent(p, block(a, 2));
                server.getPluginManager().callEvent(broken);
                // An uncancelled break only clears the block; a server in survival also drops its
                // items.
                if (!broken.isCancelled()) {
                    broken.getBlock().setType(Material.AIR);
                }
                break;
            case "right":
            case "left":
                PlayerInteractEvent click = new PlayerInteractEvent(p, a[0].equals("right") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK, block(a, 2));
                server.getPluginManager().callEvent(click);
                if (!click.isCancelled() && click.getAction() == Action.RIGHT_CLICK_BLOCK && click.getClickedBlock().getType() == Material.ANVIL) {
                    p.openInventory(new Inventory(3, "Repair"));
                }
                break;
            case "ticks":
                server.getScheduler().tick(Long.parseLong(a[1]));
                break;
            case "show":
                if (p.getOpenInventory() != null) {
                    show(p.getName() + " sees \"" + p.getOpenInventory().getTopInventory().getName() + "\":", p.getOpenInventory().getTopInventory());
                }
                show(p.getName() + "'s inventory (level " + p.getLevel() + ", money " + economy.getBalance(p) + "):", p.getInventory());
                break;
            case "stop":
                server.getPluginManager().disablePlugin(plugin);
                server.out.println("Server stopped");
                return false;
            default:
                server.out.println("Unknown line; the README lists the lines.");
            }
        } catch (RuntimeException e) {
            server.out.println("Bad line: " + e);
        }
        return true;
    }

    private Block block(String[] a, int from) {
        return server.getBlock(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private void show(String title, Inventory inv) {
        server.out.println(title.replaceAll("\u00a7.", ""));
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) != null && inv.getItem(i).getType() != Material.AIR) {
                server.out.println("  " + i + ": " + inv.getItem(i).toString().replaceAll("\u00a7.", ""));
            }
        }
    }
}
