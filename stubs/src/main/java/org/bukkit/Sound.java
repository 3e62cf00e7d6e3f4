// Stand-in for the 1.12 sound names: a few that a repair can play.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_USE, BLOCK_ANVIL_LAND, ENTITY_PLAYER_LEVELUP
}
