/*
 * Loads config.yml and three YAML data files, hooks a Vault economy, registers the command
 * executor and listeners, and offers public helpers for colour codes, placeholder filling, number
 * shortening, messages and a repair sound. The constructor saves default config and builds the
 * command object. onEnable then loads data.yml, gui/repair.yml and gui/multirepair.yml, and only
 * after that does loadBasic read the GUI titles from them. The repairApi map, keyed by player
 * UUID, is public state that onDisable uses to pick players whose items are returned. Update
 * checks POST to a configured URL and compare the reply with the plugin version.
 */
package net.telsalor.repairgui;

import api.RepairApi;

import data.customconfig;

import event.Anvil;
import event.RepairGuiEvent;
import event.RepairGuiOpenCloseEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	
	/**
	 * Colour-translated chat prefix, read from the Prefix key in the constructor and again in
	 * loadBasic.
	 */
	public String prefix;
	/**
	 * Titles from Gui-Settings.name in repair.yml and multirepair.yml; both stay null until
	 * loadBasic runs.
	 */
	public String guiName;
	public String multiGuiName;
	public customconfig cc = new customconfig(this);
	public File anvilFile;
	public FileConfiguration anvilData;
	public File guiFile;
	public FileConfiguration guiData;
	public File multiGuiFile;
	public FileConfiguration multiGuiData;
	/**
	 * Keyed by player UUID; onDisable treats a key here as a sign that the player's items must be
	 * handed back.
	 */
	public HashMap<UUID, RepairApi> repairApi;
	public command cmd;
	/**
	 * Static so that getEconomy and getMoney work without an instance; null until setupEconomy
	 * finds a provider.
	 */
	public static Economy econ = null;
	
	public PluginDescriptionFile pdf = getDescription();
	/**
	 * Sent unchanged as the POST body of every update check.
	 */
	private String key = "key=YOUR_API_KEY&resource=61719";
	

	/**
	 * Runs before onEnable, so defaults are copied and saved first and the Prefix read on the next
	 * line has a value.
	 */
	public Main() {
		loadConfig();
		prefix = color(getConfig().getString("Prefix"));
		cc.createAnvilData();
		cc.createRepairGuiConfig();
		cc.createMultiRepairGuiConfig();
		repairApi = new HashMap<>();
		cmd = new command(this);
	}
	
	/**
	 * The three YAML files load before listeners and commands are registered. If no Vault economy
	 * is found, the plugin disables itself and returns before loadBasic, so the GUI titles stay
	 * null and no update check runs.
	 */
	public void onEnable() {
		anvilFile = new File(getDataFolder(), "data.yml");
		anvilData = YamlConfiguration.loadConfiguration(anvilFile);
		guiFile = new File(getDataFolder(), "gui" + File.separator + "repair.yml");
		guiData = YamlConfiguration.loadConfiguration(guiFile);
		// Built from a path relative to the server's working directory instead of getDataFolder(),
		// unlike the two files above.
		multiGuiFile = new File("plugins" + File.separator + "RepairGui" + File.separator +"gui" + File.separator + "multirepair.yml");
		multiGuiData = YamlConfiguration.loadConfiguration(multiGuiFile);
		registerListener();
		registerCommands();
		if (setupEconomy() == false) {
            	Bukkit.getServer().getConsoleSender().sendMessage(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
                this.getServer().getPluginManager().disablePlugin(this);
                return;
            }
		Bukkit.getConsoleSender().sendMessage(prefix + "RepairGui has been enabled.");
		loadBasic();
		sendUpdate();
	}
	
	/**
	 * Each online player with a repairApi entry first gets items back through returnItem, and only
	 * then is the inventory closed.
	 */
	public void onDisable() {
		getServer().getOnlinePlayers().forEach(p -> {
			if(repairApi.containsKey(p.getUniqueId())) {
				new RepairGuiOpenCloseEvent(this).returnItem(p);
				p.closeInventory();
			}
		});
	}

	/**
	 * getCommand returns null for a name not declared in plugin.yml, so every name in cmd must be
	 * declared there.
	 */
	public void registerCommands() {
		getCommand(cmd.admin).setExecutor(cmd);
		getCommand(cmd.repair).setExecutor(cmd);
		getCommand(cmd.multirepair).setExecutor(cmd);
		getCommand(cmd.fix).setExecutor(cmd);
		getCommand(cmd.multifix).setExecutor(cmd);
	}
	public void registerListener() {
		getServer().getPluginManager().registerEvents(new Anvil(this), this);
		getServer().getPluginManager().registerEvents(new RepairGuiEvent(this), this);
		getServer().getPluginManager().registerEvents(new RepairGuiOpenCloseEvent(this), this);
		// The plugin registers itself as well, so that onJoin receives join events.
		getServer().getPluginManager().registerEvents(this, this);
	}
	/**
	 * copyDefaults merges in the defaults from the bundled config.yml, and saveDefaultConfig
	 * writes that file only when it is absent.
	 */
	public void loadConfig() {
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
	}
	/**
	 * guiData and multiGuiData must already be loaded, so this runs after onEnable assigns them
	 * and again after a reload.
	 */
	public void loadBasic() {
		prefix = color(getConfig().getString("Prefix"));
		guiName = color(guiData.getString("Gui-Settings.name"));
		multiGuiName = color(multiGuiData.getString("Gui-Settings.name"));
	}
	public String color(String arg) {
		return ChatColor.translateAlternateColorCodes('&', arg);
	}
	
	/**
	 * Replaces the whole Anvil list and writes data.yml at once; on an IOException only the stack
	 * trace is printed, and the in-memory value stays changed.
	 */
	public void saveAnvilData(List<String> list) {
		anvilData.set("Anvil", list);
		try {
			anvilData.save(anvilFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each file reloads in its own try, so one broken file does not stop the others; the GUI
	 * titles change only on a later loadBasic call.
	 */
	public void reloadCustomConfig() {
		try {
			anvilData.load(anvilFile);
		} catch (IOException | InvalidConfigurationException e) {
			Bukkit.getConsoleSender().sendMessage("Failed to reload data.yml");
			e.printStackTrace();
		}
		try {
			guiData.load(guiFile);
		} catch (IOException | InvalidConfigurationException e) {
			Bukkit.getConsoleSender().sendMessage("Failed to reload repair.yml");
			e.printStackTrace();
		}
		try {
			multiGuiData.load(multiGuiFile);
		} catch (IOException | InvalidConfigurationException e) {
			Bukkit.getConsoleSender().sendMessage("Failed to reload multirepair.yml");
			e.printStackTrace();
		}
	}
	
	// economy
	private boolean setupEconomy() {
        // Returns false when the Vault plugin is absent or no Economy provider is registered;
        // otherwise the provider is stored in the static econ.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

    public static Economy getEconomy() {
        return econ;
    }
    /**
     * Requires setupEconomy to have succeeded, because econ is read directly.
     */
    public static double getMoney(Player p) {
    	return econ.getBalance(p);
    }
    
    // check for update
    public String checkVersion() {
		// Stays null when the request fails, and both callers then skip any notice.
		String newVersion = null;
		try {
			// Posts the key to the URL in check-update-url and takes the first reply line as the
			// latest version; this runs synchronously on the calling thread.
			final HttpURLConnection c = (HttpURLConnection) new URL(getConfig().getString("check-update-url")).openConnection();
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			try (OutputStream out = c.getOutputStream()) {
				out.write(key.getBytes("UTF-8"));
			}
			try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()))) {
				newVersion = in.readLine();
			}
		} catch (IOException e) {
			getServer().getConsoleSender().sendMessage(ChatColor.RED + "Failed to check for an update on spigot.");
			e.printStackTrace();
		}
		return newVersion;
    }
    public void sendUpdate() {
    	// An exact string match with the plugin.yml version counts as up to date, and any other
    	// reply counts as outdated.
    	if(getConfig().getBoolean("check-update") == false) {
    		return;
    	}
    	String latest = checkVersion();
    	if(latest == null) {
    		return;
    	}
    	if(latest.equals(pdf.getVersion())) {
    		getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "RepairGui is fully updated.");
    		return;
    	}
		// Each checkVersion() call inside these messages sends a new request, so the version shown
		// comes from a separate reply.
		getServer().getConsoleSender().sendMessage(prefix + ChatColor.GREEN + "You do not have the most updated version of RepairGui! (v"+checkVersion()+")");
		getServer().getConsoleSender().sendMessage(prefix + ChatColor.GREEN + "Currently Version: " + pdf.getVersion());
		getServer().getConsoleSender().sendMessage(prefix + ChatColor.YELLOW + "Lastest Version: "+checkVersion());
		getServer().getConsoleSender().sendMessage(ChatColor.YELLOW + "Get the lastest version at https://www.spigotmc.org/resources/repairgui.61719/");
	}
    
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
    	Player p = e.getPlayer();
    	TextComponent link = new TextComponent("Click me to get the lastest version!");
		link.setColor(net.md_5.bungee.api.ChatColor.YELLOW);
		link.setBold(true);
		link.setUnderlined(true);
		link.setClickEvent(new ClickEvent( ClickEvent.Action.OPEN_URL, "https://www.spigotmc.org/resources/repairgui.61719/"));
		// Runs 40 ticks after the join on the main server thread, so the HTTP request in
		// checkVersion happens there; only players with repairgui.admin get the clickable link.
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			public void run() {
				if(p.hasPermission("repairgui.admin") == false) {
		    		return;
		    	}
		    	if(getConfig().getBoolean("check-update") == false) {
		    		return;
		    	}
		    	String latest = checkVersion();
		    	if(latest == null || latest.equals(pdf.getVersion())) {
		    		return;
		    	}
				p.sendMessage(prefix + ChatColor.GREEN + "You do not have the most updated version of RepairGui (v"+checkVersion()+")!");
				p.spigot().sendMessage(link);
			}
		}, 40);
    }
    
    // replace placeholder
    public String replaceItemCostPlaceholder(ItemStack i, Player p, String type) {
    	// Fills the repair-cost.<type>.cost template; for example, the template "{DURABILITY}*2"
    	// with durability 30 becomes "30*2".
    	return getConfig().getString("repair-cost."+ type + ".cost").replace("{DURABILITY}", i.getDurability()+"").replace("{ENCHANTAMOUNT}", i.getEnchantments().size()+"").replace("{PLAYER_LEVEL}", p.getLevel()+"");
    }
    public String replaceButtonPlaceholder(Player p, String arg, int enchantments, int durability, String money, String level) {
    	// money and level must parse as doubles for the formatted tokens, or Double.parseDouble
    	// throws NumberFormatException; for example, "Cost: {PRICES_MONEY}" with money "250" gives
    	// "Cost: 250". Tokens match exactly as written, including {PLAYER_LEVEL__FORMATTED}.
    	return arg.replace("{DURABILITY}", durability+"").replace("{PRICES_MONEY}", money).replace("{PRICES_LEVEL}", level).replace("{PRICES_MONEY_FORMATTED}", format(Double.parseDouble(money))).replace("{PRICES_LEVEL_FORMATTED}", format(Double.parseDouble(level))).replace("{PLAYER_MONEY}", econ.getBalance(p)+"").replace("{PLAYER_MONEY_FORMATTED}", format(econ.getBalance(p))).replace("{PLAYER_LEVEL}", p.getLevel()+"").replace("{PLAYER_LEVEL__FORMATTED}", format(p.getLevel())).replace("{ENCHANTAMOUNT}", enchantments+"");
    }
    
    // messages
    public String noPermission() {
    	// Each message getter rereads its Message.* key on every call, so reloaded text takes
    	// effect at once.
    	return color(getConfig().getString("Message.No-Permission"));
    }
    public String notEnoughMoney() {
    	return color(getConfig().getString("Message.Not-Enough-Money"));
    }
    public String notEnoughLevel() {
    	return color(getConfig().getString("Message.Not-Enough-Level"));
    }
    public String notEnoughCustomCost() {
    	return color(getConfig().getString("Message.Not-Enough-Custom-Cost"));
    }
    
    /**
     * The index is the engineering exponent divided by 3: E0 gets no suffix, E3 gets k, and so on
     * up to t for E12.
     */
    private static String[] suffix = new String[]{"","k","m","b","t"};
    private static int MAX_LENGTH = 4;
    /**
     * Engineering notation keeps exponents at multiples of 3. The exponent is swapped for a
     * suffix, and the text is then cut to at most 4 characters by dropping the character before
     * the suffix. For example, 5821 becomes "5.821E3", then "5.821k", then "5.82k", then "5.8k". A
     * result like "1.k" also loses its dot and becomes "1k". Below one there is no suffix, and the
     * number is only rounded to two decimals. From E15 up there is none either: the exponent is
     * kept, and the cut to 4 characters can mangle it.
     */
    public String format(double number) {
      if (Math.abs(number) < 1) return new DecimalFormat("0.##").format(number);
      String r = new DecimalFormat("##0E0").format(number);
      int group = Integer.parseInt(r.substring(r.indexOf('E') + 1)) / 3;
      if (group < suffix.length) r = r.replaceAll("E[0-9]+", suffix[group]);
      while(r.length() > MAX_LENGTH || r.matches("[0-9]+\\.[a-z]")){
        r = r.substring(0, r.length()-2) + r.substring(r.length() - 1);
      }
      return r;
      
    }
    public void playSound(Player p) {
    	// Does nothing when repair-sound.enable is false. The name must match a Bukkit Sound
    	// constant exactly; a failure is caught and the uppercased name is logged six times (k
    	// from 0 to 5).
    	if(getConfig().getBoolean("repair-sound.enable") == false) {
    		return;
    	}
    	try {
    		p.playSound(p.getLocation(), Sound.valueOf(getConfig().getString("repair-sound.sound")), 1f, 1f);
    	}catch(Exception ec) { 
    		for(int k = 0; k<= 5; k++) {
    			getServer().getConsoleSender().sendMessage(getConfig().getString("repair-sound.sound").toUpperCase() + " is not a valid sound!");
    		}
    	}
    }
    
}
