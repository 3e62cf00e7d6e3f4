// Stand-in for the event of a player's open inventory closing.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class InventoryCloseEvent extends Event {

    public InventoryCloseEvent(Player player) {
        super(player);
    }
}
