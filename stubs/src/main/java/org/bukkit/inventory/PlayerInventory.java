// Stand-in for a player's 36-slot inventory.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(36, "container.inventory");
    }

    /** Puts the item into the first free slot; when none is free it is lost, as a full inventory's leftover. */
    public void addItem(ItemStack item) {
        if (item == null) {
            throw new IllegalArgumentException("Item cannot be null");
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null || items[i].getType() == Material.AIR) {
                items[i] = item;
                return;
            }
        }
    }
}
