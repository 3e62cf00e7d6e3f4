// Stand-in for Vault's Economy service: the members the plug-in calls.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {

    double getBalance(Player player);

    void withdrawPlayer(Player player, double amount);
}
