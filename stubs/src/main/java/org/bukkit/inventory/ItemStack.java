// Stand-in for an item stack: material, amount, durability (damage), display name, lore and
// enchantments (by name), equal when all of these are.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private final int amount;
    private short durability;
    private String displayName;
    private List<String> lore;
    private final Map<String, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    /**
     * The live map, changed in place by callers; Bukkit returns an unmodifiable copy keyed by
     * Enchantment.
     */
    public Map<String, Integer> getEnchantments() {
        return enchantments;
    }

    /** A copy of the name and lore; null for AIR. */
    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : new ItemMeta(displayName, lore);
    }

    /**
     * A null meta throws here, where Bukkit clears the meta; the lore list is kept as given, not
     * copied as Bukkit does.
     */
    public boolean setItemMeta(ItemMeta meta) {
        displayName = meta.getDisplayName();
        lore = meta.getLore();
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemStack)) {
            return false;
        }
        ItemStack i = (ItemStack) o;
        return type == i.type && amount == i.amount && durability == i.durability && Objects.equals(displayName, i.displayName)
                && Objects.equals(lore, i.lore) && enchantments.equals(i.enchantments);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, displayName, lore, enchantments);
    }

    @Override
    public String toString() {
        return type + ":" + durability + (amount > 1 ? " x" + amount : "") + (enchantments.isEmpty() ? "" : " " + enchantments)
                + (displayName == null ? "" : " \"" + displayName + "\"") + (lore == null ? "" : " " + lore);
    }
}
