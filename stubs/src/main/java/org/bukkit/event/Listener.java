// Stand-in for Bukkit's listener: a class whose @EventHandler methods handle events.
package org.bukkit.event;

public interface Listener {
}
