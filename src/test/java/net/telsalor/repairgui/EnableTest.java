/*
 * Enables the plugin with and without a Vault economy. With it, the plugin announces itself,
 * writes config.yml, data.yml and both GUI files into its data folder, and /repair opens the GUI.
 * Without it, the plugin disables itself, its commands are refused and a right-clicked anvil shows
 * only the server's own screen.
 */
package net.telsalor.repairgui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class EnableTest {

    @Test
    void enablingWritesTheDefaultFilesAndHooksVault() throws Exception {
        Play play = new Play();
        assertTrue(play.enable.contains("[console] [RepairGui] RepairGui has been enabled."), play.enable);
        for (String name : new String[] {"config.yml", "data.yml", "gui/repair.yml", "gui/multirepair.yml"}) {
            assertTrue(new File(Play.DATA, name).isFile(), name);
        }
        assertTrue(play.run("join Steve op", "cmd Steve repair").contains("Steve opens \"Repair Item\""));
    }

    @Test
    void withoutVaultThePluginDisablesItself() throws Exception {
        Play play = new Play(false, null);
        assertTrue(play.enable.contains("[RepairGui] - Disabled due to no Vault dependency found!"), play.enable);
        assertFalse(play.enable.contains("has been enabled"));
        String out = play.run("join Steve op", "cmd Steve repair", "place Steve ANVIL 0 64 0", "right Steve 0 64 0");
        // The server refuses a command of a disabled plugin with this message.
        assertTrue(out.contains("[Steve] Cannot execute command 'repair'"), out);
        assertTrue(out.contains("Steve opens \"Repair\""), out);
        assertFalse(out.contains("Repair Item") || out.contains("Multi Repair"), out);
    }
}
