package data;

import java.io.File;

import net.telsalor.repairgui.Main;

/**
 * Writes the plugin's data and GUI files into its data folder from the jar's copies when they are
 * missing.
 */
public class customconfig {

    protected final Main plugin;

    public customconfig(Main plugin) {
        this.plugin = plugin;
    }

    public void createAnvilData() {
        create("data.yml");
    }

    public void createRepairGuiConfig() {
        create("gui/repair.yml");
    }

    public void createMultiRepairGuiConfig() {
        create("gui/multirepair.yml");
    }

    private void create(String path) {
        if (!new File(plugin.getDataFolder(), path).exists()) {
            plugin.saveResource(path, false);
        }
    }
}
