// Stand-in for the server console: it holds every permission and prints what it is sent.
package org.bukkit.command;

import java.io.PrintStream;

public class ConsoleCommandSender implements CommandSender {

    private final PrintStream out;

    public ConsoleCommandSender(PrintStream out) {
        this.out = out;
    }

    public String getName() {
        return "console";
    }

    public boolean hasPermission(String node) {
        return true;
    }

    public void sendMessage(String message) {
        out.println("[console] " + message.replaceAll("\u00a7.", ""));
    }
}
