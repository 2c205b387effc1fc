/*
 * Opens a 27-slot kit selection menu when a player right-clicks while holding an ender chest whose
 * display name matches the selector item. The reference item is rebuilt on every interact event
 * and compared against the held stack. Each paid kit icon appears in one of two variants, chosen
 * from an ownership flag under "Players Kits.<player name>.<kit>" in the shared DataStore kits
 * config.
 */
package me.fenvaria.kp.kits;

import java.util.Arrays;

import me.fenvaria.pvp.Main;
import me.fenvaria.kp.data.DataStore;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class KitSelectorListener implements Listener {

	private Main plugin;
	/**
	 * Singleton shared with the other listeners, so each event reads the current in-memory config
	 * values.
	 */
	private DataStore data = DataStore.getInstance();

	@EventHandler 
	private void openKitSelector(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		ItemStack selectorItem = new ItemStack(Material.ENDER_CHEST, 1);
		ItemMeta selectorMeta = selectorItem.getItemMeta();
		selectorMeta.setDisplayName("§aKit Selector §7(Right Click)");
		selectorItem.setItemMeta(selectorMeta);

		// isSimilar ignores stack size, so a stack of several selectors still matches, but any
		// other name or meta does not; this check runs for every interact event, left clicks
		// included.
		if(p.getItemInHand().isSimilar(selectorItem)) {
			if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {

				Inventory selector = Bukkit.getServer().createInventory(null, 27, "§8Kit Selector");

				// PvP needs no ownership flag and is always offered as selectable.
				addSelectorItem(selector, Material.DIAMOND_SWORD, 1, 10, "§aPvP", "§7Click To Select!");	

				// Each kit uses a pair of opposite checks on the same key, so exactly one variant
				// fills its slot; a missing key reads as false and shows the kit as not owned.
				if (data.getKitsConfig().getBoolean("Players Kits." + p.getName() + ".Pyro")) {
					addSelectorItem(selector, Material.FIREBALL, 1, 12, "§aPyro", "§7Click To Select!");
				}
				
				if (!data.getKitsConfig().getBoolean("Players Kits." + p.getName() + ".Pyro")) {
					addSelectorItem(selector, Material.FIREBALL, 1, 12, "§cPyro", "§cYou don't have this kit!");
				}

				if (data.getKitsConfig().getBoolean("Players Kits." + p.getName() + ".Tank")) {
					addSelectorItem(selector, Material.DIAMOND_CHESTPLATE, 1, 14, "§aTank", "§7Click To Select!");
				}
				
				if (!data.getKitsConfig().getBoolean("Players Kits." + p.getName() + ".Tank")) {
					addSelectorItem(selector, Material.DIAMOND_CHESTPLATE, 1, 14, "§cTank", "§cYou don't have this kit!");
				}
				
				
				if (data.getKitsConfig().getBoolean("Players Kits." + p.getName() + ".Archer")) {
				addSelectorItem(selector, Material.BOW, 1, 16, "§aArcher", "§7Click To Select!");
				}
				
				if (!data.getKitsConfig().getBoolean("Players Kits." + p.getName() + ".Archer")) {
					addSelectorItem(selector, Material.BOW, 1, 16, "§cArcher", "§cYou don't have this kit!");
					}

				p.openInventory(selector);
			}
		}
	}

	/**
	 * Builds one icon with a single lore line and puts it at the slot, replacing whatever is
	 * there; the slot must be within 0 to 26 for the 27-slot menu.
	 */
	private static void addSelectorItem(Inventory selector, Material mat, int amount, int slot, String displayName, String lore){

		ItemStack item = new ItemStack(mat, amount);
		ItemMeta itemmeta = item.getItemMeta();
		itemmeta.setDisplayName(displayName);
		itemmeta.setLore(Arrays.asList(lore));
		item.setItemMeta(itemmeta);
		selector.setItem(slot,item);
	}
}
