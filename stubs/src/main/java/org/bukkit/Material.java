// Stand-in for the 1.12 materials that the default files and runs use, with their max stack sizes.
package org.bukkit;

public enum Material {
    AIR(0), STONE(64), DIAMOND(64), ANVIL(64), STAINED_GLASS_PANE(64), EMERALD_BLOCK(64), REDSTONE_BLOCK(64),
    IRON_SWORD(1), GOLD_SWORD(1), DIAMOND_SWORD(1), IRON_PICKAXE(1), DIAMOND_PICKAXE(1), BOW(1), DIAMOND_CHESTPLATE(1);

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
