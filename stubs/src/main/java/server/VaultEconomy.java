// Stand-in for the economy plug-in behind Vault: a balance per player; a withdrawal lowers it.
package server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

public class VaultEconomy implements Economy {

    private final Map<UUID, Double> balances = new HashMap<>();

    public double getBalance(Player player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    public void setBalance(Player player, double amount) {
        balances.put(player.getUniqueId(), amount);
    }

    public void withdrawPlayer(Player player, double amount) {
        setBalance(player, getBalance(player) - amount);
    }
}
