// Stand-in for an open view: the top inventory's raw slots first, then the player's inventory
// (raw slots after the top are its slots 9 to 35, then the hotbar 0 to 8, as on a server).
package org.bukkit.inventory;

import org.bukkit.Material;

public class InventoryView {

    private final Inventory top;
    private final PlayerInventory bottom;

    public InventoryView(Inventory top, PlayerInventory bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public Inventory getTopInventory() {
        return top;
    }

    /** The raw slot's item; an AIR stack for an empty slot. */
    public ItemStack getItem(int rawSlot) {
        ItemStack item = rawSlot < top.getSize() ? top.getItem(rawSlot) : bottom.getItem(bottomSlot(rawSlot));
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItem(int rawSlot, ItemStack item) {
        if (rawSlot < top.getSize()) {
            top.setItem(rawSlot, item);
        } else {
            bottom.setItem(bottomSlot(rawSlot), item);
        }
    }

    private int bottomSlot(int rawSlot) {
        int slot = rawSlot - top.getSize();
        return slot < 27 ? slot + 9 : slot - 27;
    }
}
