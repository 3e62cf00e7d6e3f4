package net.telsalor.repairgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import api.RepairApi;

class RepairTest {

    private static final String SWORD = "  13: DIAMOND_SWORD:100 {SHARPNESS=2}";

    private static Play steve(String config, String... lines) throws Exception {
        Play play = new Play(true, config);
        play.run("join Steve op", "give Steve DIAMOND_SWORD 100 SHARPNESS:2", "give Steve IRON_PICKAXE 30", "give Steve DIAMOND",
                "give Steve IRON_SWORD", "level Steve 30", "money Steve 500");
        play.run(lines);
        return play;
    }

    @Test
    void singleRepairChargesRepairsAndGivesTheItemBack() throws Exception {
        Play play = steve(null, "cmd Steve repair");
        String out = play.run("click Steve inv 0", "show Steve");
        assertTrue(out.contains("11: EMERALD_BLOCK:0 \"Repair\" [Durability lost: 100, enchantments: 1, Money: 60.0 (60), Levels: 3 (3),"
                + " You have 500.0 (500) money, 30 (30) levels]"), out);
        assertTrue(out.contains(SWORD) && out.contains("15: REDSTONE_BLOCK:0 \"Cancel\""), out);
        out = play.run("click Steve gui 11", "show Steve");
        assertTrue(out.contains("[Steve] hears BLOCK_ANVIL_USE\nSteve closes \"Repair Item\""), out);
        assertTrue(out.contains("(level 27, money 440.0):\n  0: DIAMOND_SWORD:0 {SHARPNESS=2}\n"), out);
    }

    @Test
    void tooFewLevelsOrTooLittleMoneyTakesNothing() throws Exception {
        // The button's lore shows the player's level and money, so they are set before the item is placed.
        Play play = steve(null, "level Steve 2", "cmd Steve repair", "click Steve inv 0");
        String out = play.run("click Steve gui 11", "close Steve", "level Steve 3", "money Steve 59.9", "cmd Steve repair",
                "click Steve inv 0", "click Steve gui 11", "show Steve");
        assertTrue(out.contains("[Steve] You don't have enough levels to repair this!"), out);
        assertTrue(out.contains("[Steve] You don't have enough money to repair this!"), out);
        assertTrue(out.contains(SWORD) && out.contains("(level 3, money 59.9)"), out);
        play = steve("repair-cost:\n  money:\n    enable: false\n  level:\n    enable: false\n", "level Steve 0", "money Steve 0",
                "cmd Steve repair", "click Steve inv 0");
        out = play.run("click Steve gui 11", "show Steve");
        assertTrue(out.contains("(level 0, money 0.0):\n  0: DIAMOND_SWORD:0"), out);
    }

    @Test
    void onlyDamagedSingleItemsArePlacedAndASecondOneSwaps() throws Exception {
        Play play = steve(null, "cmd Steve repair");
        String out = play.run("click Steve inv 2", "click Steve inv 3", "click Steve inv 0", "click Steve inv 1", "show Steve");
        assertTrue(out.contains("13: IRON_PICKAXE:30"), out);
        assertTrue(out.contains("inventory (level 30, money 500.0):\n  0: DIAMOND_SWORD:100 {SHARPNESS=2}\n  2: DIAMOND:0\n  3: IRON_SWORD:0\n"), out);
        out = play.run("click Steve gui 15", "show Steve");
        assertTrue(out.contains("Steve closes") && out.contains("  1: IRON_PICKAXE:30\n"), out);
    }

    @Test
    void multiRepairPlacesTakesBackAndRepairsEveryItem() throws Exception {
        Play play = steve(null, "cmd Steve multirepair");
        String out = play.run("click Steve inv 0", "click Steve inv 1", "click Steve inv 2", "click Steve gui 19", "show Steve");
        assertTrue(out.contains("19: IRON_PICKAXE:30\n") && out.contains("Durability lost: 30, enchantments: 0, Money: 15.0 (15), Levels: 1 (1)"), out);
        assertTrue(out.contains("money 500.0):\n  0: DIAMOND_SWORD:100 {SHARPNESS=2}\n  2: DIAMOND:0\n  3: IRON_SWORD:0\n"), out);
        out = play.run("click Steve inv 0", "show Steve");
        assertTrue(out.contains("Durability lost: 130, enchantments: 1, Money: 75.0 (75), Levels: 4 (4)"), out);
        out = play.run("click Steve gui 39", "show Steve");
        assertTrue(out.contains("hears BLOCK_ANVIL_USE\n[Steve] hears BLOCK_ANVIL_USE\nSteve closes"), out);
        assertTrue(out.contains("(level 26, money 425.0):\n  0: IRON_PICKAXE:0\n  1: DIAMOND_SWORD:0"), out);
    }

    @Test
    void multiRefusesMoreItemsThanSlotsAndRestoresTheSlotsWhenEmpty() throws Exception {
        Play play = steve(null, "cmd Steve multirepair");
        for (int i = 0; i < 8; i++) {
            play.run("give Steve GOLD_SWORD " + (i + 1), "click Steve inv 4");
        }
        String out = play.run("show Steve");
        assertTrue(out.contains("25: GOLD_SWORD:7\n") && out.contains("  4: GOLD_SWORD:8\n"), out);
        for (int i = 19; i < 26; i++) {
            play.run("click Steve gui 19");
        }
        out = play.run("show Steve");
        assertTrue(out.contains("39: STAINED_GLASS_PANE:7\n") && out.contains("41: STAINED_GLASS_PANE:7\n"), out);
    }

    @Test
    void closingOrStoppingGivesThePlacedItemsBack() throws Exception {
        Play play = steve(null, "cmd Steve repair", "click Steve inv 0", "close Steve");
        assertTrue(play.run("show Steve").contains("  0: DIAMOND_SWORD:100"));
        play.run("cmd Steve multirepair", "click Steve inv 0", "click Steve inv 1", "cmd Steve repair");
        assertTrue(play.run("show Steve").contains("  0: DIAMOND_SWORD:100 {SHARPNESS=2}\n  1: IRON_PICKAXE:30\n"));
        String out = play.run("click Steve inv 1", "stop");
        assertTrue(out.contains("Steve closes \"Repair Item\""), out);
        assertEquals(0, play.plugin.repairApi.size());
        assertEquals(Material.IRON_PICKAXE, play.console.server.getPlayer("Steve").getInventory().getItem(1).getType());
    }

    @Test
    void soundNameIsCheckedAndCanBeSwitchedOff() throws Exception {
        Play play = steve("repair-sound:\n  enable: true\n  sound: ding\n", "cmd Steve repair", "click Steve inv 0");
        assertTrue(play.run("click Steve gui 11").contains("[console] DING is not a valid sound!"));
        play = steve("repair-sound:\n  enable: false\n", "cmd Steve repair", "click Steve inv 0");
        String out = play.run("click Steve gui 11");
        assertFalse(out.contains("hears"), out);
    }

    @Test
    void costsComeFromIntegerOrDoubleExpressions() throws Exception {
        Play play = steve("repair-cost:\n  money:\n    cost: '{DURABILITY}/3'\n  level:\n    cost: '{DURABILITY}/40+{PLAYER_LEVEL}'\n");
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1, (short) 100);
        RepairApi api = new RepairApi(play.plugin, play.console.server.getPlayer("Steve"), sword, false);
        assertEquals("33.3,33", String.join(",", api.getCost()));
        play = steve("repair-cost:\n  money:\n    cost: '{DURABILITY}*2'\n  level:\n    cost: '{ENCHANTAMOUNT}+1'\n");
        api = new RepairApi(play.plugin, play.console.server.getPlayer("Steve"), sword, true);
        api.addItem(sword);
        api.addItem(sword);
        assertEquals("400.0,2", String.join(",", api.getCost()));
    }

    @Test
    void formatShortensNumbers() throws Exception {
        Main plugin = new Play().plugin;
        assertEquals("5.8k", plugin.format(5821));
        assertEquals("1k", plugin.format(1000));
        assertEquals("999", plugin.format(999));
        assertEquals("1.5m", plugin.format(1500000));
    }
}
