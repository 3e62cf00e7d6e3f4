/*
 * Runs the repair and multirepair commands, and the fix and multifix labels, from scripted
 * players: each opens its GUI for the sender or, given a name, for that online player. Players
 * without the command node are refused. One holding only the command nodes is refused when naming
 * someone else, an offline name is reported, and Open-GUI.command false makes both commands
 * silent. The last test edits config.yml and gui/repair.yml on disk and shows the changes apply
 * after repairgui reload.
 */
package net.telsalor.repairgui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class CommandTest {

    @Test
    void repairAndMultirepairOpenTheirGuiForTheSenderOrAnotherPlayer() throws Exception {
        Play play = new Play();
        String out = play.run("join Steve op", "join Alex", "cmd Steve repair", "show Steve", "cmd Steve fix Alex");
        assertTrue(out.contains("Steve opens \"Repair Item\"") && out.contains("Alex opens \"Repair Item\""), out);
        // show lists the open GUI's slots as material:data; the default repair GUI has the anvil
        // in slot 4.
        assertTrue(out.contains("  4: ANVIL:0\n  5: STAINED_GLASS_PANE:7"), out);
        // Appending keeps the first run's output, so the check below covers all four commands.
        out += play.run("cmd Steve multirepair", "cmd Steve multifix Alex");
        assertTrue(out.contains("Steve opens \"Multi Repair\"") && out.contains("Alex opens \"Multi Repair\""), out);
        // The usage text contains [player]; it is printed only when the command handler returns
        // false.
        assertFalse(out.contains("[player]"), "no usage after a successful open: " + out);
    }

    @Test
    void refusals() throws Exception {
        Play play = new Play();
        String out = play.run("join Bob", "join Alex repairgui.command.repair repairgui.command.multirepair", "join Steve op",
                "cmd Bob repair", "cmd Bob multifix", "cmd Alex repair Steve", "cmd Alex multirepair Steve", "cmd Steve fix Nobody");
        assertTrue(out.contains("[Bob] You don't have permission to do that!\n> cmd Bob multifix\n[Bob] You don't have permission"), out);
        assertTrue(out.contains("[Alex] You don't have permission to do that!\n> cmd Alex multirepair Steve\n[Alex] You don't"), out);
        assertTrue(out.contains("[Steve] Nobody is not online!"), out);
        assertFalse(out.contains("opens"), out);

        out = new Play(true, "Open-GUI:\n  command: false\n").run("join Steve op", "cmd Steve repair", "cmd Steve multirepair");
        assertFalse(out.contains("opens") || out.contains("[Steve]"), out);
    }

    @Test
    void reloadRereadsConfigAndGuiFiles() throws Exception {
        Play play = new Play();
        Files.write(new File(Play.DATA, "config.yml").toPath(), "Prefix: '&a<New> '\n".getBytes("UTF-8"));
        File gui = new File(Play.DATA, "gui/repair.yml");
        Files.write(gui.toPath(), new String(Files.readAllBytes(gui.toPath()), "UTF-8").replace("&8Repair Item", "Fixer").getBytes("UTF-8"));
        // Bob without admin rights, the console with no argument, and the unknown argument save
        // all get the usage line rather than a reload.
        String out = play.run("join Bob", "cmd Bob repairgui reload", "cmd console repairgui", "cmd console repairgui save", "join Steve op");
        assertTrue(out.contains("[Bob] /repairgui reload\n"), out);
        assertTrue(out.contains("[console] /repairgui reload\n> cmd console repairgui save\n[console] /repairgui reload\n"), out);
        // The new prefix's &a colour code is stripped from the printed line, leaving "<New> ".
        assertTrue(play.run("cmd console repairgui reload").contains("[console] <New> config has been reloaded."));
        assertTrue(play.run("cmd Steve repair").contains("Steve opens \"Fixer\""));
    }
}
