/*
 * Scripts players, permissions and block clicks to check which screen a right-click on an anvil
 * opens. A holder of repairgui.command.multirepair gets the multi repair GUI, and a holder of
 * repairgui.command.repair gets the single one. A player with neither gets a refusal, and with
 * Open-GUI.anvil false the server's own "Repair" screen opens. The second test turns on
 * Only-Admin-Anvil, where only anvils placed by a holder of repairgui.admin.anvil are written to
 * data.yml and open the GUI, and breaking one deletes its entry.
 */
package net.telsalor.repairgui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class AnvilTest {

    @Test
    void rightClickingAnAnvilOpensTheGuiThePlayerMayUse() throws Exception {
        Play play = new Play();
        play.run("join Multi repairgui.command.multirepair repairgui.repair", "join Single repairgui.command.repair", "join Bob",
                "place Bob ANVIL 1 64 1", "place Bob STONE 2 64 2");
        String out = play.run("right Multi 1 64 1", "right Single 1 64 1", "right Bob 1 64 1");
        assertTrue(out.contains("> right Multi 1 64 1\nMulti opens \"Multi Repair\"\n> right Single 1 64 1\nSingle opens \"Repair Item\"\n"), out);
        assertTrue(out.contains("[Bob] You don't have permission use repairgui!"), out);
        // The closing quote keeps this from matching "Repair Item", so it fails only if the
        // server's anvil screen opened as well.
        assertFalse(out.contains("opens \"Repair\""), "the server's anvil screen stays shut: " + out);
        // Left-clicks, and right-clicks on the stone at 2 64 2, must open nothing.
        out = play.run("left Bob 1 64 1", "right Single 2 64 2", "left Multi 2 64 2");
        assertFalse(out.contains("opens"), out);

        play = new Play(true, "Open-GUI:\n  anvil: false\n");
        out = play.run("join Steve op", "place Steve ANVIL 1 64 1", "right Steve 1 64 1");
        assertTrue(out.contains("Steve opens \"Repair\"\n"), out);
    }

    @Test
    void onlyAdminAnvilsAreRecordedAndOpenTheGui() throws Exception {
        Play play = new Play(true, "Only-Admin-Anvil: true\n");
        File data = new File(Play.DATA, "data.yml");
        play.run("join Admin repairgui.admin.anvil repairgui.repair", "join Bob repairgui.repair", "place Admin ANVIL 10 64 -3");
        // The entry is the world name followed by x, y and z as doubles: placing at 10 64 -3
        // records "world 10.0 64.0 -3.0".
        assertTrue(new String(Files.readAllBytes(data.toPath()), "UTF-8").contains("- world 10.0 64.0 -3.0"));
        String out = play.run("right Bob 10 64 -3", "place Bob ANVIL 5 64 5", "right Bob 5 64 5");
        // Bob's own anvil at 5 64 5 is not recorded, so clicking it closes the open GUI and shows
        // the server's screen instead.
        assertTrue(out.contains("Bob opens \"Repair Item\"\n> place Bob ANVIL 5 64 5\n> right Bob 5 64 5\nBob closes \"Repair Item\"\nBob opens \"Repair\"\n"), out);
        play.run("break Admin 10 64 -3", "place Bob ANVIL 10 64 -3");
        assertFalse(new String(Files.readAllBytes(data.toPath()), "UTF-8").contains("world"));
        out = play.run("right Bob 10 64 -3");
        assertTrue(out.contains("Bob opens \"Repair\"\n") && !out.contains("Repair Item"), out);
    }
}
