/*
 * Handles each inventory click by a player who has a repair session in plugin.repairApi,
 * cancelling the click and acting on it. Clicks in the GUI, matched by title against guiName or
 * multiGuiName, take a listed item back out in multi mode or run the accept and cancel buttons.
 * Clicks elsewhere move a damaged, unstackable item into the GUI. Accept checks level and money
 * against getCost for each cost kind enabled in config, takes them, sets durability to 0 and
 * closes the inventory; the close listener then gives the items back. setup.update redraws slots
 * and buttons after each change.
 */
package event;

import gui.setup;

import java.util.List;

import net.telsalor.repairgui.Main;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class RepairGuiEvent implements Listener {

    protected final Main plugin;
    private setup setup;

    public RepairGuiEvent(Main plugin) {
        this.plugin = plugin;
        setup = new setup(plugin);
    }

    @EventHandler
    public void onPutItem(InventoryClickEvent e) {
        Inventory inv = e.getClickedInventory();
        Player p = (Player) e.getWhoClicked();
        if (inv == null) {
            return;
        }
        // Only sessions made by setup.open or openFromCommand are handled; other clicks go through
        // uncancelled.
        if (plugin.repairApi.containsKey(p.getUniqueId())) {
            e.setCancelled(true);

            ItemStack item = e.getCurrentItem();
            ItemStack playerItem = plugin.repairApi.get(p.getUniqueId()).getItem();
            List<ItemStack> playerItemList = plugin.repairApi.get(p.getUniqueId()).getItemList();

            if (inv.getName().equals(plugin.guiName) || inv.getName().equals(plugin.multiGuiName)) {
                // <---------------------------- MULTI REPAIR ---------------------------->
                if (plugin.repairApi.get(p.getUniqueId()).isMultiRepair() && playerItemList.contains(item)) {
                    // Clears the clicked GUI slot and gives the item back. List membership and
                    // removal use ItemStack.equals, so the first equal item is removed, not
                    // necessarily the one clicked.
                    inv.setItem(e.getSlot(), null);
                    p.getInventory().addItem(item);
                    playerItemList.remove(item);
                    plugin.repairApi.get(p.getUniqueId()).updateItemList(playerItemList);
                    setup.update(p,item, playerItemList);
                }
                // Buttons are rebuilt on each click and matched with equals, lore included; the
                // lore holds the current cost, which update redrew after the last change.
                if (item.equals(setup.acceptButton(p)) || item.equals(setup.multiAcceptButton(p))) {

                    // getCost is evaluated twice here; index 1 is the level and index 0 the money.
                    int levelCost = Integer.parseInt(plugin.repairApi.get(p.getUniqueId()).getCost()[1]);
                    double moneyCost = Double.parseDouble(plugin.repairApi.get(p.getUniqueId()).getCost()[0]);

                    // Each check applies only when that cost kind is enabled; a failed check
                    // returns without closing, so the player can change the items.
                    if (p.getLevel() < levelCost && plugin.getConfig().getBoolean("repair-cost.level.enable")) {
                        p.sendMessage(plugin.notEnoughLevel());
                        return;
                    }
                    if (Main.getMoney(p) < moneyCost && plugin.getConfig().getBoolean("repair-cost.money.enable")) {
                        p.sendMessage(plugin.notEnoughMoney());
                        return;
                    }

                    // Player meet requirement, take money and level
                    if(plugin.getConfig().getBoolean("repair-cost.level.enable"))
                        p.setLevel(p.getLevel() - levelCost);
                    if(plugin.getConfig().getBoolean("repair-cost.money.enable"))
                        Main.econ.withdrawPlayer(p, moneyCost);

                    // Multi Repair item
                    if (plugin.repairApi.get(p.getUniqueId()).isMultiRepair()) {
                        for (int i = 0; i < playerItemList.size(); i++) {
                            // Durability 0 means fully repaired; the sound plays once per item.
                            playerItemList.get(i).setDurability((short) 0);
                            plugin.playSound(p);
                        }
                        // Closing fires the close event, whose listener adds the repaired items
                        // back to the player and ends the session.
                        p.closeInventory();
                        return;
                    }
                    // Single repair item
                    plugin.repairApi.get(p.getUniqueId()).getItem().setDurability((short) 0);
                    plugin.playSound(p);
                    p.closeInventory();
                    return;
                }
                if (item.equals(setup.cancelButton(p)) || item.equals(setup.multiCancelButton(p))) {
                    p.closeInventory();
                }
                return;
            } else {
                // <-------------------------- SINGLE REPAIR ----------------------->
                if (item.getMaxStackSize() > 1 || item.getDurability() == 0 || item.getType().equals(Material.AIR) || item.getAmount() > 1) return;
                if (!plugin.repairApi.get(p.getUniqueId()).isMultiRepair()) {
                    if (playerItem == null) {
                        plugin.repairApi.get(p.getUniqueId()).setItem(item);
                        setup.update(p, item, null);
                        p.getInventory().setItem(e.getSlot(), null);
                        return;

                    } else {
                        // The slot is cleared before the old item is added back, so the
                        // swapped-out item can land in the freed slot.
                        p.getInventory().setItem(e.getSlot(), null);
                        p.getInventory().addItem(playerItem);
                        plugin.repairApi.get(p.getUniqueId()).setItem(item);
                        setup.update(p, item, null);
                        return;
                    }
                }
                // <-------------------------- MULTI REPAIR ----------------------->
                try {
                    // update throws IndexOutOfBoundsException when the list has more items than
                    // there are configured player-item-slots; the item is then taken off the list
                    // and stays in the player's inventory.
                    playerItemList.add(item);
                    setup.update(p,item, playerItemList);

                } catch (IndexOutOfBoundsException c) {
                    playerItemList.remove(item);
                    return;
                }

                plugin.repairApi.get(p.getUniqueId()).updateItemList(playerItemList);
                p.getInventory().setItem(e.getSlot(), null);
            }
        }
    }

}
