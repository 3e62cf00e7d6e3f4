/*
 * Builds and redraws the repair GUIs from two config sources: guiData for single repair and
 * multiGuiData for multi repair. open picks the mode by permission, and openFromCommand by its
 * argument. Both create the inventory, open it, lay out fill items, decorations and empty player
 * slots, and then register a new RepairApi session under the player's UUID. update redraws placed
 * items and the accept and cancel buttons, whose lore is filled with enchantment count, durability
 * and cost read from that session. The inv field holds the last inventory created on this
 * instance.
 */
package gui;

import api.RepairApi;

import java.util.ArrayList;
import java.util.List;

import net.telsalor.repairgui.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class setup {

    protected final Main plugin;
    public Inventory inv;

    public setup(Main plugin) {
        this.plugin = plugin;
    }

    public void createInventory(Player p, int size, String name) {
        // Bukkit needs the configured size to be a multiple of 9, no larger than 54.
        inv = Bukkit.createInventory(p, size, name);
    }

    public void setupGui(InventoryView view, boolean isMultiRepair) {
        if (isMultiRepair) {
            // <---------------------- MULTI REPAIR ---------------------->
            if (plugin.multiGuiData.getBoolean("FillItem.enable")) {
                // Fills slots 0 to size-1 first, so later steps overwrite it; the data value is
                // cut down to a byte.
                ItemStack item = new ItemStack(Material.matchMaterial(multiGetString("FillItem.item.material")),
                        multiGetInt("FillItem.item.quantity"), (byte) multiGetInt("FillItem.item.data"));
                for (int i = 0; i < multiGetInt("Gui-Settings.size"); i++) {
                    view.setItem(i, item);
                }
            }
            ConfigurationSection cs = plugin.multiGuiData.getConfigurationSection("GUI");
            // Each key under "GUI" places one decoration; a later key on the same slot overwrites
            // an earlier one.
            for (String n : cs.getKeys(false)) {
                view.setItem(cs.getInt(n + ".slot"),
                        new ItemStack(Material.matchMaterial(cs.getString(n + ".item.material")),
                                cs.getInt(n + ".item.quantity"), (byte) cs.getInt(n + ".item.data")));
            }

            // Player slots are cleared last, so neither fill nor decorations ever take them.
            for (int n : plugin.multiGuiData.getIntegerList("Gui-Settings.player-item-slots")) {
                view.setItem(n, null);
            }
            return;

            // <-------------------------- SINGLE REPAIR ---------------------->
        } else {

            if (plugin.guiData.getBoolean("FillItem.enable")) {
                ItemStack item = new ItemStack(Material.matchMaterial(getString("FillItem.item.material")),
                        getInt("FillItem.item.quantity"), (byte) getInt("FillItem.item.data"));
                for (int i = 0; i < getInt("Gui-Settings.size"); i++) {
                    view.setItem(i, item);
                }
            }

            ConfigurationSection cs = plugin.guiData.getConfigurationSection("GUI");
            for (String n : cs.getKeys(false)) {
                view.setItem(cs.getInt(n + ".slot"),
                        new ItemStack(Material.matchMaterial(cs.getString(n + ".item.material")),
                                cs.getInt(n + ".item.quantity"), (byte) cs.getInt(n + ".item.data")));
            }

            view.setItem(getInt("Gui-Settings.player-item-slot"), null);
            return;

        }
    }

    public void open(Player p) {
        // <-------------------------------- MULTIREPAIR ----------------------------------->
        if (p.hasPermission("repairgui.multirepair") || p.hasPermission("repairgui.command.multirepair")) {
            createInventory(p, multiGetInt("Gui-Settings.size"), plugin.color(multiGetString("Gui-Settings.name")));
            // A player with both multi and single permissions gets the multi GUI, since it is
            // checked first.
            p.openInventory(inv);

            // setupGui writes into the view returned by getOpenInventory, so it must run after
            // openInventory; it doesn't read the session, which isn't registered yet.
            setupGui(p.getOpenInventory(), true);
            // Opening the inventory first lets the close event for any earlier repair GUI end the
            // old session before this one is stored. The session starts with no item, and update
            // and the button builders need this entry to exist.
            plugin.repairApi.put(p.getUniqueId(), new RepairApi(plugin, p, null, true));

            // <-------------------------------- SINGLE REPAIR ----------------------------------->
        } else if (p.hasPermission("repairgui.repair") || p.hasPermission("repairgui.command.repair")) {
            createInventory(p, getInt("Gui-Settings.size"), plugin.color(getString("Gui-Settings.name")));
            p.openInventory(inv);

            setupGui(p.getOpenInventory(), false);
            plugin.repairApi.put(p.getUniqueId(), new RepairApi(plugin, p, null, false));

        } else {
            p.sendMessage(ChatColor.RED + "You don't have permission use repairgui!");
        }
    }

    public void openFromCommand(Player p, boolean isMultiRepair) {
        if (isMultiRepair) {
            createInventory(p, multiGetInt("Gui-Settings.size"), plugin.color(multiGetString("Gui-Settings.name")));
            p.openInventory(inv);

            setupGui(p.getOpenInventory(), true);
            plugin.repairApi.put(p.getUniqueId(), new RepairApi(plugin, p, null, true));
            return;

        } else {
            createInventory(p, getInt("Gui-Settings.size"), plugin.color(getString("Gui-Settings.name")));
            p.openInventory(inv);

            setupGui(p.getOpenInventory(), false);
            plugin.repairApi.put(p.getUniqueId(), new RepairApi(plugin, p, null, false));
            return;
        }
    }

    // Update inventory or gui
    public void update(Player p, ItemStack item, List<ItemStack> multiItem) {
        InventoryView view = p.getOpenInventory();
        // Multi repair
        if (plugin.repairApi.get(p.getUniqueId()).isMultiRepair()) {
            // The k-th listed item goes into the k-th configured slot; a list longer than the
            // slots makes availableSlot.get throw IndexOutOfBoundsException, which RepairGuiEvent
            // catches.
            List<Integer> availableSlot = plugin.multiGuiData.getIntegerList("Gui-Settings.player-item-slots");
            int check = 0;

            // Scans the GUI's own slots, not the player's inventory below them, and clears any slot
            // still showing a listed item before the list is laid out again.
            for (int i = 0; i < view.getTopInventory().getSize(); i++) {
                try {
                    if (multiItem.contains(view.getItem(i))) {
                        view.setItem(i, null);
                    }
                } catch (NullPointerException e) {
                }
            }

            for (int k = 0; k < multiItem.size(); k++) {
                view.setItem(availableSlot.get(k), multiItem.get(k));
                // Empties the slot just after each placed item when it holds a damaged,
                // unstackable item. check stays below the GUI size, so the player's own rows,
                // which follow in the view's numbering, are never touched.
                check = availableSlot.get(k) + 1;
                if (check < view.getTopInventory().getSize() && view.getItem(check).getDurability() > 0 && view.getItem(check).getMaxStackSize() <= 1)
                    view.setItem(check, null);
            }
            // An empty list puts back the slot items saved before the buttons first appeared, so
            // those slots look as setupGui left them.
            if (multiItem.size() == 0) {
                putButton(p, view, true);
                return;
            }
            putButton(p, view, false);
            return;

            // Single repair
        } else {

            // The new item overwrites the player-item-slot, and the buttons are redrawn so their
            // lore shows its cost.
            view.setItem(getInt("Gui-Settings.player-item-slot"), item);
            putButton(p, view, false);
            return;

        }
    }

    public void putButton(Player p, InventoryView view, boolean removeButton) {
        // Multi repair
        if (plugin.repairApi.get(p.getUniqueId()).isMultiRepair()) {
            if (removeButton) {
                view.setItem(multiGetInt("Gui-Settings.accept-button.slot"), plugin.repairApi.get(p.getUniqueId()).acceptSlotItem);
                view.setItem(multiGetInt("Gui-Settings.cancel-button.slot"), plugin.repairApi.get(p.getUniqueId()).cancelSlotItem);
                return;
            }
            // Assign the 2 buttons to change it later
            if(plugin.repairApi.get(p.getUniqueId()).acceptSlotItem == null || plugin.repairApi.get(p.getUniqueId()).cancelSlotItem == null) {
                // Captured only while null, so later redraws don't record the buttons themselves
                // as the originals.
                plugin.repairApi.get(p.getUniqueId()).acceptSlotItem = view.getItem(multiGetInt("Gui-Settings.accept-button.slot"));
                plugin.repairApi.get(p.getUniqueId()).cancelSlotItem = view.getItem(multiGetInt("Gui-Settings.cancel-button.slot"));
            }
            view.setItem(multiGetInt("Gui-Settings.accept-button.slot"), multiAcceptButton(p));
            view.setItem(multiGetInt("Gui-Settings.cancel-button.slot"), multiCancelButton(p));
            // Single repair
        } else {
            view.setItem(getInt("Gui-Settings.accept-button.slot"), acceptButton(p));
            view.setItem(getInt("Gui-Settings.cancel-button.slot"), cancelButton(p));
        }

    }

    public ItemStack acceptButton(Player p) {
        String path = "Gui-Settings.accept-button.item.";
        // Built fresh on each call from guiData, so the lore always shows the session's current
        // state.
        ItemStack item = new ItemStack(Material.matchMaterial(getString(path + "material")),
                getInt(path + "quantity"), (byte) getInt(path + "data"));
        // {DURABILITY} and {ENCHANTAMOUNT} describe the item placed for repair; the multi GUI
        // has none, and keeps the button's own.
        ItemStack placed = plugin.repairApi.get(p.getUniqueId()).getItem() == null ? item : plugin.repairApi.get(p.getUniqueId()).getItem();
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(plugin.color(getString(path + "display_name")));
        List<String> lore = new ArrayList<>();
        for (String n : plugin.guiData.getStringList(path + "lore")) {
            // Each lore line gets the enchantment count, durability and getCost()[0] and [1];
            // getCost is evaluated twice per line.
            lore.add(plugin.color(plugin.replaceButtonPlaceholder(p, n, placed.getEnchantments().size(),
                    placed.getDurability(), plugin.repairApi.get(p.getUniqueId()).getCost()[0],
                    plugin.repairApi.get(p.getUniqueId()).getCost()[1])));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack cancelButton(Player p) {
        String path = "Gui-Settings.cancel-button.item.";
        // Built the same way as acceptButton, from the cancel-button path, with the same
        // placeholders in its lore.
        ItemStack item = new ItemStack(Material.matchMaterial(getString(path + "material")),
                getInt(path + "quantity"), (byte) getInt(path + "data"));
        ItemStack placed = plugin.repairApi.get(p.getUniqueId()).getItem() == null ? item : plugin.repairApi.get(p.getUniqueId()).getItem();
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(plugin.color(getString(path + "display_name")));
        List<String> lore = new ArrayList<>();
        for (String n : plugin.guiData.getStringList(path + "lore")) {
            lore.add(plugin.color(plugin.replaceButtonPlaceholder(p, n, placed.getEnchantments().size(),
                    placed.getDurability(), plugin.repairApi.get(p.getUniqueId()).getCost()[0],
                    plugin.repairApi.get(p.getUniqueId()).getCost()[1])));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack multiAcceptButton(Player p) {
        String path = "Gui-Settings.accept-button.item.";
        ItemStack item = new ItemStack(Material.matchMaterial(multiGetString(path + "material")),
                multiGetInt(path + "quantity"), (byte) multiGetInt(path + "data"));
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(plugin.color(multiGetString(path + "display_name")));
        List<String> lore = new ArrayList<>();
        for (String n : plugin.multiGuiData.getStringList(path + "lore")) {
            // Uses totals over the list, e.g. items with 2 and 1 enchantments and damage 10 and 25
            // give 3 and 35.
            lore.add(plugin.color(plugin.replaceButtonPlaceholder(p, n,
                    plugin.repairApi.get(p.getUniqueId()).getTotalEnchantmentsSize(),
                    plugin.repairApi.get(p.getUniqueId()).getTotalDurability(),
                    plugin.repairApi.get(p.getUniqueId()).getCost()[0],
                    plugin.repairApi.get(p.getUniqueId()).getCost()[1])));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    public ItemStack multiCancelButton(Player p) {
        String path = "Gui-Settings.cancel-button.item.";
        // Mirrors multiAcceptButton under the cancel-button path of multiGuiData.
        ItemStack item = new ItemStack(Material.matchMaterial(multiGetString(path + "material")),
                multiGetInt(path + "quantity"), (byte) multiGetInt(path + "data"));
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(plugin.color(multiGetString(path + "display_name")));
        List<String> lore = new ArrayList<>();
        for (String n : plugin.multiGuiData.getStringList(path + "lore")) {
            lore.add(plugin.color(plugin.replaceButtonPlaceholder(p, n,
                    plugin.repairApi.get(p.getUniqueId()).getTotalEnchantmentsSize(),
                    plugin.repairApi.get(p.getUniqueId()).getTotalDurability(),
                    plugin.repairApi.get(p.getUniqueId()).getCost()[0],
                    plugin.repairApi.get(p.getUniqueId()).getCost()[1])));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    // ================================== SINGLE REPAIR ===================================
    private String getString(String path) {
        // A missing key gives null for strings and 0 for ints, the Bukkit configuration defaults.
        return plugin.guiData.getString(path);
    }

    private int getInt(String path) {
        return plugin.guiData.getInt(path);
    }

    // ================================= MULTI REPAIR =================================
    private String multiGetString(String path) {
        // Reads from multiGuiData with the same path layout as the single-repair getters.
        return plugin.multiGuiData.getString(path);
    }

    private int multiGetInt(String path) {
        return plugin.multiGuiData.getInt(path);
    }
}
