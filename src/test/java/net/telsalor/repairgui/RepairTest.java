/*
 * Gives Steve items, levels and money, plays clicks in the single and multi repair GUIs, then
 * checks slots, button lore, charges and returned items. The single GUI holds one damaged item in
 * slot 13 and repairs it from slot 11. The multi GUI fills slots 19 to 25 and repairs them all
 * from slot 39, charging the sum of each item's cost. The last tests call RepairApi and
 * Main.format directly.
 */
package net.telsalor.repairgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import api.RepairApi;

class RepairTest {

    /** Steve: a damaged enchanted sword, a damaged pickaxe, a diamond, a whole sword; level and money set before the GUI opens. */
    private static Play steve(String config, String... lines) throws Exception {
        Play play = new Play(true, config);
        // Each give takes the next free slot, so inv 0 is the sword with durability 100, inv 1 the
        // pickaxe with 30, inv 2 the diamond and inv 3 the undamaged sword.
        play.run("join Steve op", "give Steve DIAMOND_SWORD 100 SHARPNESS:2", "give Steve IRON_PICKAXE 30", "give Steve DIAMOND",
                "give Steve IRON_SWORD", "level Steve 30", "money Steve 500");
        play.run(lines);
        return play;
    }

    @Test
    void singleRepairChargesRepairsAndGivesTheItemBack() throws Exception {
        String out = steve(null, "cmd Steve repair").run("click Steve inv 0", "show Steve", "click Steve gui 11", "show Steve");
        // The lore shows durability lost and enchantment count, then each amount in full and
        // shortened by format, as in Money: 60.0 (60).
        assertTrue(out.contains("11: EMERALD_BLOCK:0 \"Repair\" [Durability lost: 100, enchantments: 1, Money: 60.0 (60), Levels: 3 (3),"
                + " You have 500.0 (500) money, 30 (30) levels]\n  12: STAINED_GLASS_PANE:7\n  13: DIAMOND_SWORD:100 {SHARPNESS=2}"), out);
        assertTrue(out.contains("[Steve] hears BLOCK_ANVIL_USE\nSteve closes \"Repair Item\""), out);
        // After the repair Steve has 30 - 3 = 27 levels and 500 - 60 = 440 money, and the sword is
        // back in slot 0 with durability 0 and its enchantment kept.
        assertTrue(out.contains("(level 27, money 440.0):\n  0: DIAMOND_SWORD:0 {SHARPNESS=2}\n"), out);
    }

    @Test
    void tooFewLevelsOrTooLittleMoneyTakesNothing() throws Exception {
        // First two levels against a cost of three, then three levels but 59.9 money against 60;
        // the close between them hands the sword back for the second try.
        String out = steve(null, "level Steve 2", "cmd Steve repair", "click Steve inv 0").run("click Steve gui 11", "close Steve",
                "level Steve 3", "money Steve 59.9", "cmd Steve repair", "click Steve inv 0", "click Steve gui 11", "show Steve");
        assertTrue(out.contains("[Steve] You don't have enough levels to repair this!"), out);
        assertTrue(out.contains("[Steve] You don't have enough money to repair this!"), out);
        // Neither refusal takes anything: level 3 and money 59.9 remain and the sword still waits
        // in slot 13.
        assertTrue(out.contains("13: DIAMOND_SWORD:100") && out.contains("(level 3, money 59.9)"), out);

        out = steve("repair-cost:\n  money:\n    enable: false\n  level:\n    enable: false\n", "level Steve 0", "money Steve 0",
                "cmd Steve repair", "click Steve inv 0").run("click Steve gui 11", "show Steve");
        assertTrue(out.contains("(level 0, money 0.0):\n  0: DIAMOND_SWORD:0"), out);
    }

    @Test
    void onlyDamagedSingleItemsArePlacedAndASecondOneSwaps() throws Exception {
        Play play = steve(null, "cmd Steve repair");
        // The diamond and the undamaged sword are not placed; the pickaxe then replaces the sword,
        // which goes back to slot 0.
        String out = play.run("click Steve inv 2", "click Steve inv 3", "click Steve inv 0", "click Steve inv 1", "show Steve");
        assertTrue(out.contains("13: IRON_PICKAXE:30"), out);
        assertTrue(out.contains("money 500.0):\n  0: DIAMOND_SWORD:100 {SHARPNESS=2}\n  2: DIAMOND:0\n  3: IRON_SWORD:0\n"), out);
        // Slot 15 closes the GUI and gives the placed pickaxe back to its empty slot 1.
        out = play.run("click Steve gui 15", "show Steve");
        assertTrue(out.contains("Steve closes") && out.contains("  1: IRON_PICKAXE:30\n"), out);
    }

    @Test
    void multiRepairPlacesTakesBackAndRepairsEveryItem() throws Exception {
        Play play = steve(null, "cmd Steve multirepair");
        // Sword and pickaxe go to slots 19 and 20, the diamond is refused, and clicking 19 takes
        // the sword back so the pickaxe moves up to 19.
        String out = play.run("click Steve inv 0", "click Steve inv 1", "click Steve inv 2", "click Steve gui 19", "show Steve");
        assertTrue(out.contains("19: IRON_PICKAXE:30\n") && out.contains("Durability lost: 30, enchantments: 0, Money: 15.0 (15), Levels: 1"), out);
        assertTrue(out.contains("money 500.0):\n  0: DIAMOND_SWORD:100 {SHARPNESS=2}\n  2: DIAMOND:0\n"), out);
        out = play.run("click Steve inv 0", "show Steve", "click Steve gui 39", "show Steve");
        // Costs add per item: the sword's 60 money and 3 levels plus the pickaxe's 15 and 1 give
        // 75 and 4.
        assertTrue(out.contains("Durability lost: 130, enchantments: 1, Money: 75.0 (75), Levels: 4 (4)"), out);
        assertTrue(out.contains("hears BLOCK_ANVIL_USE\n[Steve] hears BLOCK_ANVIL_USE\nSteve closes"), out);
        // Steve ends with 26 levels and 425 money; items come back in slot order, the pickaxe from
        // 19 into slot 0 and the sword from 20 into slot 1.
        assertTrue(out.contains("(level 26, money 425.0):\n  0: IRON_PICKAXE:0\n  1: DIAMOND_SWORD:0"), out);
    }

    @Test
    void multiRefusesMoreItemsThanSlotsAndRestoresTheSlotsWhenEmpty() throws Exception {
        Play play = steve(null, "cmd Steve multirepair");
        // Each gold sword is given into free slot 4 and clicked from there; the eighth finds slots
        // 19 to 25 full and stays in slot 4.
        for (int i = 1; i <= 8; i++) {
            play.run("give Steve GOLD_SWORD " + i, "click Steve inv 4");
        }
        String out = play.run("show Steve");
        assertTrue(out.contains("25: GOLD_SWORD:7\n") && out.contains("  4: GOLD_SWORD:8\n"), out);
        for (int i = 1; i <= 7; i++) {
            play.run("click Steve gui 19");
        }
        out = play.run("show Steve");
        // With nothing placed, slots 39 and 41 show the filler pane again.
        assertTrue(out.contains("39: STAINED_GLASS_PANE:7\n") && out.contains("41: STAINED_GLASS_PANE:7\n"), out);
    }

    @Test
    void aMultiGuiSmallerThan54SlotsLeavesTheInventoryBelowIt() throws Exception {
        Play play = steve(null, "give Steve DIAMOND", "give Steve DIAMOND", "give Steve DIAMOND", "give Steve DIAMOND",
                "give Steve DIAMOND", "give Steve GOLD_SWORD 5", "give Steve IRON_PICKAXE 30");
        File gui = new File(Play.DATA, "gui/multirepair.yml");
        // The GUI shrinks to 27 slots with one item slot, 26, and slots 39 and 41 move to 20 and
        // 24 to fit.
        Files.write(gui.toPath(), new String(Files.readAllBytes(gui.toPath()), "UTF-8").replace("size: 54", "size: 27")
                .replace("[19, 20, 21, 22, 23, 24, 25]", "[26]").replace("39", "20").replace("41", "24").getBytes("UTF-8"));
        String out = play.run("cmd console repairgui reload", "cmd Steve multirepair", "click Steve inv 1", "close Steve", "show Steve");
        assertTrue(out.contains("  1: IRON_PICKAXE:30\n") && out.contains("  9: GOLD_SWORD:5\n  10: IRON_PICKAXE:30\n"), out);
    }

    @Test
    void closingOrStoppingGivesThePlacedItemsBack() throws Exception {
        // Opening the single GUI while the multi GUI holds two items gives both back first.
        Play play = steve(null, "cmd Steve multirepair", "click Steve inv 0", "click Steve inv 1", "cmd Steve repair");
        assertTrue(play.run("show Steve").contains("  0: DIAMOND_SWORD:100 {SHARPNESS=2}\n  1: IRON_PICKAXE:30\n"));
        play.run("click Steve inv 1", "stop");
        // After stop the plugin's repairApi holds no entries and the pickaxe placed in the single
        // GUI is back in slot 1.
        assertEquals(0, play.plugin.repairApi.size());
        assertEquals(Material.IRON_PICKAXE, play.console.server.getPlayer("Steve").getInventory().getItem(1).getType());
    }

    @Test
    void soundNameIsCheckedAndCanBeSwitchedOff() throws Exception {
        String out = steve("repair-sound:\n  enable: true\n  sound: ding\n", "cmd Steve repair", "click Steve inv 0").run("click Steve gui 11");
        assertTrue(out.contains("[console] DING is not a valid sound!"), out);
        out = steve("repair-sound:\n  enable: false\n", "cmd Steve repair", "click Steve inv 0").run("click Steve gui 11");
        assertFalse(out.contains("hears") || out.contains("sound"), out);
    }

    @Test
    void costsComeFromIntegerOrDoubleExpressions() throws Exception {
        // Durability 100 gives money 100/3 = 33.3 and levels 100/40 + 30 = 32.5, shown as 33.
        Play play = steve("repair-cost:\n  money:\n    cost: '{DURABILITY}/3'\n  level:\n    cost: '{DURABILITY}/40+{PLAYER_LEVEL}'\n");
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1, (short) 100);
        assertEquals("33.3,33", String.join(",", new RepairApi(play.plugin, play.console.server.getPlayer("Steve"), sword, false).getCost()));
        play = steve("repair-cost:\n  money:\n    cost: '{DURABILITY}*2'\n  level:\n    cost: '{ENCHANTAMOUNT}+1'\n");
        RepairApi multi = new RepairApi(play.plugin, play.console.server.getPlayer("Steve"), null, true);
        multi.addItem(sword);
        multi.addItem(sword);
        // Costs are summed per item: 100*2 money twice is 400.0, and 0 enchantments + 1 level
        // twice is 2.
        assertEquals("400.0,2", String.join(",", multi.getCost()));
    }

    @Test
    void formatShortensNumbers() throws Exception {
        Main plugin = new Play().plugin;
        // Values from 1000 get k and millions get m, with at most one decimal, so 1000 gives 1k
        // rather than 1.0k.
        assertEquals("5.8k", plugin.format(5821));
        assertEquals("1k", plugin.format(1000));
        assertEquals("999", plugin.format(999));
        assertEquals("1.5m", plugin.format(1500000));
    }
}
