/*
 * Keeps one player's repair session: the single item or the list of items placed in the repair
 * GUI, the mode flag, and the cost worked out from them. Costs come from expressions that Main
 * fills in for each item and that a JavaScript script engine evaluates. getCost adds them up over
 * the list in multi mode, or uses the single item otherwise, and returns money and level as
 * strings. The GUI and the click handler keep one instance per player UUID in plugin.repairApi,
 * and read the saved accept and cancel slot items back when the buttons are taken away.
 */
package api;

import java.util.ArrayList;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import net.telsalor.repairgui.Main;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class RepairApi {

    protected final Main plugin;

    private Player p;
    private ItemStack item;
    /**
     * Starts as an empty list; updateItemList swaps the reference, so callers that hand back the
     * list from getItemList keep working on the same object.
     */
    private List<ItemStack> multiItem = new ArrayList<ItemStack>();
    private boolean isMultiRepair;
    /**
     * Only the multi branch of getCost writes money and level; the single branch returns its
     * values without storing them.
     */
    private double money = 0;
    private int level = 0;

    // Calculate Cost
    private ScriptEngineManager mgr = new ScriptEngineManager();
    /**
     * Needs a JavaScript engine at runtime, because getEngineByName returns null when none is
     * registered.
     */
    private ScriptEngine engine = mgr.getEngineByName("JavaScript");

    // What the multi GUI showed in the accept and cancel slots before the cost buttons
    public ItemStack acceptSlotItem, cancelSlotItem;

    public RepairApi(Main plugin, Player p, ItemStack item, boolean isMultiRepair) {
        this.item = item;
        this.p = p;
        this.isMultiRepair = isMultiRepair;
        this.plugin = plugin;

    }

    // Item
    public void setItem(ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    // Multi Item
    public void addItem(ItemStack item) {
        multiItem.add(item);
    }

    public void removeItem(ItemStack item) {
        multiItem.remove(item);
    }

    public List<ItemStack> getItemList() {
        return multiItem;
    }

    public void updateItemList(List<ItemStack> list) {
        multiItem = list;
    }

    /**
     * Adds up the durability values ItemStack reports for each listed item, e.g. 10 and 25 give
     * 35; an empty list gives 0.
     */
    public int getTotalDurability() {
        int durability = 0;

        for (int i = 0; i < multiItem.size(); i++) {
            durability = durability + multiItem.get(i).getDurability();
        }
        return durability;
    }

    public int getTotalEnchantmentsSize() {
        int size = 0;

        for (int i = 0; i < multiItem.size(); i++) {
            size = size + multiItem.get(i).getEnchantments().size();
        }
        return size;
    }

    // Cost
    public String[] getCost() {
        // Returns {money, level} by joining them with a comma and splitting, e.g. 12.5 and 3 give
        // "12.5,3" and then ["12.5","3"]. In multi mode each item's level is rounded and then
        // added as an int, so 2 and 3 give "5". Callers parse index 0 as a double and index 1 as
        // an int.
        double tempmoney = 0;
        int templevel = 0;
        if (isMultiRepair) {

            for (int i = 0; i < multiItem.size(); i++) {
                tempmoney = tempmoney + calculateMoney(multiItem.get(i));
                templevel = (int) (templevel + calculateLevel(multiItem.get(i)));
            }
            money = tempmoney;
            level = templevel;
            return (money + "," + level).split(",");

        } else {
            return (calculateMoney(item) + "," + (int) calculateLevel(item)).split(",");
        }

    }

    /**
     * Casts the script result to Double first; if the engine returned an Integer, the
     * ClassCastException path evaluates again and casts to int. A ScriptException leaves cost at
     * 0. Rounds to one decimal: 12.34 becomes 123.4, then 123, then 12.3.
     */
    public double calculateMoney(ItemStack item) {
        double cost = 0;

        try {
            cost = (double) engine.eval(plugin.replaceItemCostPlaceholder(item, p, "money"));
        } catch (ClassCastException e) {
            try {
                cost = (int) engine.eval(plugin.replaceItemCostPlaceholder(item, p, "money"));
            } catch (ScriptException e1) {
                e1.printStackTrace();
            }
        } catch (ScriptException e) {
            e.printStackTrace();
        }

        return Math.round(cost * 10.0) / 10.0;

    }

    /**
     * Evaluates the same way as calculateMoney, using the "level" expression; Math.round gives a
     * long that is widened back to double, so 2.5 yields 3.0 and 2.4 yields 2.0.
     */
    public double calculateLevel(ItemStack item) {
        double cost = 0;

        try {
            cost = (double) engine.eval(plugin.replaceItemCostPlaceholder(item, p, "level"));
        } catch (ClassCastException e) {
            try {
                cost = (int) engine.eval(plugin.replaceItemCostPlaceholder(item, p, "level"));
            } catch (ScriptException e1) {
                e1.printStackTrace();
            }
        } catch (ScriptException e) {
            e.printStackTrace();
        }

        return Math.round(cost);

    }

    public double calculateCustomCost(ItemStack item) {
        return 0;
    }

    // Other
    public boolean isMultiRepair() {
        return isMultiRepair;
    }
}
