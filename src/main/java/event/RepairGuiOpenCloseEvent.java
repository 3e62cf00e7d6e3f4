/*
 * Ends a repair session when its inventory closes, by giving back the session's items and removing
 * the player's entry from plugin.repairApi. Multi sessions give back every listed item. Single
 * sessions give back the one item and swallow the NullPointerException or IllegalArgumentException
 * that an empty slot can raise.
 */
package event;

import net.telsalor.repairgui.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class RepairGuiOpenCloseEvent implements Listener {

    protected final Main plugin;

    public RepairGuiOpenCloseEvent(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        if (plugin.repairApi.containsKey(e.getPlayer().getUniqueId())) {
            returnItem((Player) e.getPlayer());
        }
    }

    public void returnItem(Player p) {
        if (plugin.repairApi.get(p.getUniqueId()).isMultiRepair()) {

            for (int k = 0; k < plugin.repairApi.get(p.getUniqueId()).getItemList().size(); k++) {
                p.getInventory().addItem(plugin.repairApi.get(p.getUniqueId()).getItemList().get(k));
            }

        } else {

            try {
                p.getInventory().addItem(plugin.repairApi.get(p.getUniqueId()).getItem());
            } catch (NullPointerException | IllegalArgumentException e) {
            }
        }
        // With the entry gone, RepairGuiEvent no longer cancels this player's clicks.
        plugin.repairApi.remove(p.getUniqueId());
    }

}
