// Stand-in for the event of a player clicking a slot of an inventory in the open view.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

    private final Inventory clicked;
    private final int slot;

    public InventoryClickEvent(Player player, Inventory clicked, int slot) {
        super(player);
        this.clicked = clicked;
        this.slot = slot;
    }

    public Player getWhoClicked() {
        return player;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public int getSlot() {
        return slot;
    }

    /** The clicked slot's item; an AIR stack for an empty slot. */
    public ItemStack getCurrentItem() {
        ItemStack item = clicked.getItem(slot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }
}
