/*
 * Starts a local HTTP server that answers with a given version and points check-update-url at it.
 * A newer version is announced to the console on enable and, 40 ticks later, to online players
 * with repairgui.admin. The same version gives a fully-updated line and no player notice.
 * check-update false skips the check, and an unanswered port gives a failure message.
 */
package net.telsalor.repairgui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import server.UpdateServer;

class UpdateTest {

    private static Play against(int port, boolean check) throws Exception {
        return new Play(true, "check-update: " + check + "\ncheck-update-url: http://localhost:" + port + "/api/general.php\n");
    }

    @Test
    void aNewerVersionIsAnnouncedOnEnableAndToAdminsAfter40Ticks() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress.
        HttpServer http = UpdateServer.start(0, "2.0");
        try {
            Play play = against(http.getAddress().getPort(), true);
            assertTrue(play.enable.contains("[console] [RepairGui] You do not have the most updated version of RepairGui! (v2.0)\n"
                    + "[console] [RepairGui] Currently Version: 1.0\n[console] [RepairGui] Lastest Version: 2.0\n"
                    + "[console] Get the lastest version at https://www.spigotmc.org/resources/repairgui.61719/\n"), play.enable);
            // Thirty-nine ticks pass with nothing for Admin; the fortieth brings the notice, and
            // Bob, without the node, gets none.
            assertFalse(play.run("join Admin repairgui.admin", "join Bob", "ticks 39").contains("[Admin]"));
            String out = play.run("ticks 1");
            assertTrue(out.contains("[Admin] [RepairGui] You do not have the most updated version of RepairGui (v2.0)!\n"
                    + "[Admin] Click me to get the lastest version! <https://www.spigotmc.org/resources/repairgui.61719/>"), out);
            assertFalse(out.contains("[Bob]"), out);
        } finally {
            http.stop(0);
        }
    }

    @Test
    void theSameVersionOrNoAnswerOrNoCheckGivesNoNotice() throws Exception {
        HttpServer http = UpdateServer.start(0, "1.0");
        try {
            Play play = against(http.getAddress().getPort(), true);
            assertTrue(play.enable.contains("[console] RepairGui is fully updated."), play.enable);
            assertFalse(play.run("join Admin op", "ticks 40").contains("[Admin]"));
            play = against(http.getAddress().getPort(), false);
            assertFalse(play.enable.contains("updated"), play.enable);
        } finally {
            http.stop(0);
        }
        int closed;
        // Binding port 0 and closing the socket at once yields a port that was just free, so the
        // update check finds no server there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        assertTrue(against(closed, true).enable.contains("[console] Failed to check for an update on spigot."));
    }
}
