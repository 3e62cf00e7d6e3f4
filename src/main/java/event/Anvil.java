/*
 * Puts the repair GUI in place of the vanilla anvil screen. Any click on an anvil other than a
 * left-click opens the GUI when "Open-GUI.anvil" is on. With "Only-Admin-Anvil" on, only anvils
 * whose location is in anvilData's "Anvil" list count. Players holding repairgui.admin.anvil add
 * an entry by placing an anvil and remove one by breaking a block at that spot.
 */
package event;

import gui.setup;

import java.util.List;

import net.telsalor.repairgui.Main;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class Anvil implements Listener{

	protected final Main plugin;
	public setup setup;
	
	public Anvil(Main plugin) {
		this.plugin = plugin;
		setup = new setup(this.plugin);
	}
	
	@EventHandler
	public void onClick(PlayerInteractEvent e) {
		if(e.getClickedBlock() == null) {
			return;
		}
		if(e.getClickedBlock().getType().equals(Material.ANVIL) && !e.getAction().equals(Action.LEFT_CLICK_BLOCK) &&plugin.getConfig().getBoolean("Open-GUI.anvil")) {
			if(!plugin.getConfig().getBoolean("Only-Admin-Anvil")) {
				// Cancelling keeps the vanilla anvil screen from opening alongside the GUI.
				e.setCancelled(true);
				setup.open(e.getPlayer());
				return;
			}else {
				// The match is exact string equality, so the stored entry must be formatted just
				// as location() formats the clicked block.
				if(anvilLocationList().contains(location(e.getClickedBlock()))) {
					e.setCancelled(true);
					setup.open(e.getPlayer());
				}
				return;
			}
			
		}else {
			return;
		}
	}
	
	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		if(e.getBlock().getType().equals(Material.ANVIL) && e.getPlayer().hasPermission("repairgui.admin.anvil")) {
			List<String> list = plugin.anvilData.getStringList("Anvil");
			list.add(location(e.getBlock()));
			plugin.saveAnvilData(list);
		}
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		// Block type isn't checked here; removing a location that isn't in the list leaves the
		// list as it was.
		if(e.getPlayer().hasPermission("repairgui.admin.anvil")) {
			List<String> list = plugin.anvilData.getStringList("Anvil");
			list.remove(location(e.getBlock()));
			plugin.saveAnvilData(list);
		}
	}
	
	private String location(Block b) {
		Location loc = b.getLocation();
		// getX returns a double, so entries read like "world 10.0 64.0 -3.0".
		return loc.getWorld().getName() + " " + loc.getX() + " " + loc.getY() + " " + loc.getZ();
	}
	
	private List<String> anvilLocationList(){
		return plugin.anvilData.getStringList("Anvil");
	}
}
