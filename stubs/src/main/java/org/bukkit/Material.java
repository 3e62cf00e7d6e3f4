// Stand-in for the 1.12 materials that the default files and runs use, with their max stack sizes.
package org.bukkit;

public enum Material {
    AIR(0), STONE(64), DIRT(64), COBBLESTONE(64), DIAMOND(64), ANVIL(64), STAINED_GLASS_PANE(64),
    EMERALD_BLOCK(64), REDSTONE_BLOCK(64), WOOL(64), BOOK(64), PAPER(64),
    WOOD_SWORD(1), STONE_SWORD(1), IRON_SWORD(1), GOLD_SWORD(1), DIAMOND_SWORD(1),
    IRON_PICKAXE(1), DIAMOND_PICKAXE(1), IRON_AXE(1), DIAMOND_AXE(1), IRON_SPADE(1), DIAMOND_SPADE(1),
    BOW(1), FISHING_ROD(1), SHEARS(1), IRON_HELMET(1), IRON_CHESTPLATE(1), DIAMOND_HELMET(1),
    DIAMOND_CHESTPLATE(1), DIAMOND_LEGGINGS(1), DIAMOND_BOOTS(1), ELYTRA(1);

    private final int maxStackSize;

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase().replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
