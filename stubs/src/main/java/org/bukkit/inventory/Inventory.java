// Stand-in for a chest-like inventory: its title (getName, as in 1.12) and its slots.
package org.bukkit.inventory;

public class Inventory {

    protected final ItemStack[] items;
    private final String name;

    public Inventory(int size, String name) {
        this.items = new ItemStack[size];
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return items.length;
    }

    /** The slot's item; null for an empty slot. */
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }
}
