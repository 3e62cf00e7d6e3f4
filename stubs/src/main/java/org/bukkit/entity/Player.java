// Stand-in for an online player: a name, a UUID, op or a set of permission nodes, an XP level,
// a 36-slot inventory and an open view. What the player is shown is printed as "[name] ...".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {

    private final Server server;
    private final String name;
    private final UUID uuid;
    private final boolean op;
    private final Set<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory();
    private InventoryView view;
    private int level;

    public Player(Server server, String name, boolean op, Collection<String> permissions) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.op = op;
        this.permissions = new HashSet<>(permissions);
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public boolean hasPermission(String node) {
        // Op grants every node here and others hold only the listed ones; Bukkit also applies each
        // registered permission's default, so ops lack a false-default node and everyone holds a
        // true-default one.
        return op || permissions.contains(node);
    }

    public void sendMessage(String message) {
        server.out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The open view, or null when the player looks at no inventory. */
    public InventoryView getOpenInventory() {
        return view;
    }

    public InventoryView openInventory(Inventory top) {
        closeInventory();
        view = new InventoryView(top, inventory);
        server.out.println(name + " opens \"" + top.getName().replaceAll("\u00a7.", "") + "\"");
        return view;
    }

    public void closeInventory() {
        if (view == null) {
            return;
        }
        server.out.println(name + " closes \"" + view.getTopInventory().getName().replaceAll("\u00a7.", "") + "\"");
        server.getPluginManager().callEvent(new InventoryCloseEvent(this));
        view = null;
    }

    public Location getLocation() {
        // A fixed spot here; Bukkit gives the player's real position.
        return new Location(server.world, 0, 64, 0);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.out.println("[" + name + "] hears " + sound);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    /** Chat components: their text and click URL are printed. */
    public class Spigot {

        public void sendMessage(BaseComponent component) {
            String url = component.getClickEvent() == null ? "" : " <" + component.getClickEvent().getValue() + ">";
            server.out.println("[" + name + "] " + component.toPlainText() + url);
        }
    }
}
