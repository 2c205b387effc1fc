/*
 * Handles clicks in the kit selector and kit shop menus by rebuilding reference items and matching
 * the clicked item against each one with `isSimilar`, so the item's material, coloured name and
 * lore together decide the action. Selector items set the player's current kit through
 * `KitManager`. Shop items charge tokens and record ownership. Tokens live in `DataStore`'s tokens
 * config under `<name>.Tokens`, prices in its settings config under `Kits Prices.<Kit>`, and
 * ownership in its kits config under `Players Kits.<name>.<Kit>`. Each handler receives every
 * inventory click, so the item match is the only filter on which menu the click came from.
 */
package me.fenvaria.kp.kits;

import java.util.Arrays;

import me.fenvaria.pvp.Main;
import me.fenvaria.pvp.KitManager;
import me.fenvaria.kp.data.DataStore;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class KitShopListener implements Listener {
	private Main plugin;
	/**
	 * Shared `DataStore` instance; every token, price and ownership read or write in this class
	 * goes through it.
	 */
	private DataStore dataStore = DataStore.getInstance();
	
	/**
	 * Selector handler: one set of checks per kit. A green name with "Click To Select!" selects
	 * the kit, a green name with "You have this kit!" only reports ownership, and a red name with
	 * "You don't have this kit!" refuses. Matching items must carry exactly these names and lore
	 * strings.
	 */
	@EventHandler
	private static void onPvpClick(InventoryClickEvent e) {
		// Clicks on empty slots have no current item. Returning here keeps the `isSimilar` calls
		// below from running on null.
		if (e.getCurrentItem() == null) {
			return;
		}
		
		// Reference item for a selectable PvP kit; `isSimilar` ignores stack size but compares
		// material and meta, so the § colour codes in the name and lore must match the menu item
		// exactly.
		ItemStack pvpKit = new ItemStack(Material.DIAMOND_SWORD);
		ItemMeta pvpKitMeta = pvpKit.getItemMeta();
		pvpKitMeta.setDisplayName("§aPvP");
		pvpKitMeta.setLore(Arrays.asList("§7Click To Select!"));
		pvpKit.setItemMeta(pvpKitMeta);
		Player p = (Player) e.getWhoClicked();
		
		if (e.getCurrentItem().isSimilar(pvpKit)) {
			// Cancelling stops the clicked icon from being taken out of the menu inventory.
			e.setCancelled(true);
			p.closeInventory();
			
			// The new kit is stored before the check below reads it back through `getKit`.
			KitManager.setKit(p, "PvP");
			p.sendMessage("§aYou have selected the §ePvP §akit!");
			
			if (KitManager.getKit(p) == "Pyro" || KitManager.getKit(p) == "Tank" || KitManager.getKit(p) == "Archer") {
				KitManager.removeKit(p);
			}
		}
		/*
		Kit for Players who already own the kit!
		*/
		ItemStack pvpOwnedKit = new ItemStack(Material.DIAMOND_SWORD);
		// Same sword and green name as the selectable item; only the lore line differs, and that
		// alone keeps the two branches apart.
		ItemMeta pvpOwnedKitMeta = pvpOwnedKit.getItemMeta();
		pvpOwnedKitMeta.setDisplayName("§aPvP");
		pvpOwnedKitMeta.setLore(Arrays.asList("§aYou have this kit!"));
		pvpOwnedKit.setItemMeta(pvpOwnedKitMeta);
		
		if (e.getCurrentItem().isSimilar(pvpOwnedKit)) {
			e.setCancelled(true);
			p.closeInventory();
			
			p.sendMessage("§cYou already have this kit!");
		}
		/*
		Kit for Players who can select the kit!
		*/
		ItemStack pyroKit = new ItemStack(Material.FIREBALL);
		// Pyro uses a fire charge for both its selectable and locked icons. The name colour (green
		// §a against red §c) and the lore tell them apart.
		ItemMeta pyroKitMeta = pyroKit.getItemMeta();
		pyroKitMeta.setDisplayName("§aPyro");
		pyroKitMeta.setLore(Arrays.asList("§7Click To Select!"));
		pyroKit.setItemMeta(pyroKitMeta);
		
		if (e.getCurrentItem().isSimilar(pyroKit)) {
			e.setCancelled(true);
			p.closeInventory();
			
			KitManager.setKit(p, "Pyro");
			p.sendMessage("§aYou have selected the §ePyro §akit!");
			
			if (KitManager.getKit(p) == "PvP" || KitManager.getKit(p) == "Tank" || KitManager.getKit(p) == "Archer") {
				KitManager.removeKit(p);
			}
		}
		/*
		Kit for Players who don't own the kit!
		*/
		ItemStack pyroLockedKit = new ItemStack(Material.FIREBALL);
		ItemMeta pyroLockedKitMeta = pyroLockedKit.getItemMeta();
		pyroLockedKitMeta.setDisplayName("§cPyro");
		pyroLockedKitMeta.setLore(Arrays.asList("§cYou don't have this kit!"));
		pyroLockedKit.setItemMeta(pyroLockedKitMeta);
		
		// Locked entries only close the menu and send a message; the kit is left unchanged.
		if (e.getCurrentItem().isSimilar(pyroLockedKit)) {
			e.setCancelled(true);
			p.closeInventory();
			
			p.sendMessage("§cYou don't have this kit!");
		}
		
		// Tank follows the same selectable/locked pattern with a diamond chestplate.
		ItemStack tankKit = new ItemStack(Material.DIAMOND_CHESTPLATE);
		ItemMeta tankKitMeta = tankKit.getItemMeta();
		tankKitMeta.setDisplayName("§aTank");
		tankKitMeta.setLore(Arrays.asList("§7Click To Select!"));
		tankKit.setItemMeta(tankKitMeta);
		
		if (e.getCurrentItem().isSimilar(tankKit)) {
			e.setCancelled(true);
			p.closeInventory();
			
			KitManager.setKit(p, "Tank");
			p.sendMessage("§aYou have selected the §eTank §akit!");
			
			if (KitManager.getKit(p) == "Pyro" || KitManager.getKit(p) == "PvP" || KitManager.getKit(p) == "Archer") {
				KitManager.removeKit(p);
			}
		}
		/*
		Kit for Players who don't own the kit!
		*/
		ItemStack tankLockedKit = new ItemStack(Material.DIAMOND_CHESTPLATE);
		ItemMeta tankLockedKitMeta = tankLockedKit.getItemMeta();
		tankLockedKitMeta.setDisplayName("§cTank");
		tankLockedKitMeta.setLore(Arrays.asList("§cYou don't have this kit!"));
		tankLockedKit.setItemMeta(tankLockedKitMeta);
		
		if (e.getCurrentItem().isSimilar(tankLockedKit)) {
			e.setCancelled(true);
			p.closeInventory();
			
			p.sendMessage("§cYou don't have this kit!");
		}
		
		// Archer follows the same selectable/locked pattern with a bow.
		ItemStack archerKit = new ItemStack(Material.BOW);
		ItemMeta archerKitMeta = archerKit.getItemMeta();
		archerKitMeta.setDisplayName("§aArcher");
		archerKitMeta.setLore(Arrays.asList("§7Click To Select!"));
		archerKit.setItemMeta(archerKitMeta);
		
		if (e.getCurrentItem().isSimilar(archerKit)) {
			e.setCancelled(true);
			p.closeInventory();
			
			KitManager.setKit(p, "Archer");
			p.sendMessage("§aYou have selected the §eArcher §akit!");
			
			if (KitManager.getKit(p) == "Pyro" || KitManager.getKit(p) == "Tank" || KitManager.getKit(p) == "PvP") {
				KitManager.removeKit(p);
			}
		}
		/*
		Kit for Players who don't own the kit!
		*/
		ItemStack archerLockedKit = new ItemStack(Material.BOW);
		ItemMeta archerLockedKitMeta = archerLockedKit.getItemMeta();
		archerLockedKitMeta.setDisplayName("§cArcher");
		archerLockedKitMeta.setLore(Arrays.asList("§cYou don't have this kit!"));
		archerLockedKit.setItemMeta(archerLockedKitMeta);
		
		if (e.getCurrentItem().isSimilar(archerLockedKit)) {
			e.setCancelled(true);
			p.closeInventory();
			
			p.sendMessage("§cYou don't have this kit!");
		}
	}
	
	/**
	 * Shop handler for Pyro. The buy icon's lore shows the price in green, the unaffordable icon
	 * shows it in red with a red name, and the owned icon shows "You have this kit!".
	 */
	@EventHandler
	private void onPyroClick(InventoryClickEvent e) {
		if (e.getCurrentItem() == null) {
			return;
		}
		
		ItemStack buyKit = new ItemStack(Material.FIREBALL);
		ItemMeta buyKitMeta = buyKit.getItemMeta();
		buyKitMeta.setDisplayName("§aPyro");
		// The price is read from settings on every click, so the clicked icon only matches when
		// its lore shows the price currently configured. For example, with `Kits Prices.Pyro` set
		// to 50 the lore must read "§7Cost: §a50".
		buyKitMeta.setLore(Arrays.asList("§7Cost: §a" + dataStore.getSettingsConfig().getInt("Kits Prices.Pyro")));
		buyKit.setItemMeta(buyKitMeta);
		Player p = (Player) e.getWhoClicked();
		
		if (e.getCurrentItem().isSimilar(buyKit)) {
			e.setCancelled(true);
			p.closeInventory();
			
			// Re-reading the price gives the amount actually charged, which equals the one in the
			// matched lore.
			int price = dataStore.getSettingsConfig().getInt("Kits Prices.Pyro");
			// Worked case: with 40 tokens and a price of 50 the player is refused and nothing
			// changes. With 60 tokens the purchase goes through and leaves 10.
			if (getTokens(p) < price) {
				p.sendMessage("§cYou don't have enough coins for this kit!");
				// Returning here also skips the poor and owned checks below. Those could not match
				// anyway, because their lore differs from the buy icon's.
				return;
			}
			// Tokens are removed and written to disk before ownership is recorded.
			removeTokens(p, price);
			p.sendMessage("§aYou have purchased the §ePyro §akit!");
			// Ownership is stored as a boolean flag under the player's name in the kits config,
			// then persisted with `saveData`.
			dataStore.getKitsConfig().set("Players Kits." + p.getName() + ".Pyro", true);
			dataStore.saveData();
		}
		/*
		Kit For Players who dont have enough coins to buy kit!
		*/
		ItemStack poorKit = new ItemStack(Material.FIREBALL);
		ItemMeta poorKitMeta = poorKit.getItemMeta();
		poorKitMeta.setDisplayName("§cPyro");
		poorKitMeta.setLore(Arrays.asList("§7Cost: §c" + dataStore.getSettingsConfig().getInt("Kits Prices.Pyro")));
		poorKit.setItemMeta(poorKitMeta);
		
		// The red-name variant is only informational; it takes no tokens.
		if (e.getCurrentItem().isSimilar(poorKit)) {
			e.setCancelled(true);
			p.closeInventory();
			
			p.sendMessage("§cYou don't have enough coins for this kit!");
		}
		/*
		Kit for Players who already own the kit!
		*/
		ItemStack ownedKit = new ItemStack(Material.FIREBALL);
		ItemMeta ownedKitMeta = ownedKit.getItemMeta();
		ownedKitMeta.setDisplayName("§aPyro");
		ownedKitMeta.setLore(Arrays.asList("§aYou have this kit!"));
		ownedKit.setItemMeta(ownedKitMeta);
		
		// An owned kit only produces a message here; selecting it happens in the selector handler.
		if (e.getCurrentItem().isSimilar(ownedKit)) {
			e.setCancelled(true);
			p.closeInventory();
			
			p.sendMessage("§aYou already have this kit!");
		}
	}
	
	/**
	 * Shop handler for Tank, with the same buy, unaffordable and owned checks as Pyro and the
	 * price read from `Kits Prices.Tank`.
	 */
	@EventHandler
	private void onTankClick(InventoryClickEvent e) {
		if (e.getCurrentItem() == null) {
			return;
		}
		
		ItemStack buyKit = new ItemStack(Material.DIAMOND_CHESTPLATE);
		ItemMeta buyKitMeta = buyKit.getItemMeta();
		buyKitMeta.setDisplayName("§aTank");
		buyKitMeta.setLore(Arrays.asList("§7Cost: §a" + dataStore.getSettingsConfig().getInt("Kits Prices.Tank")));
		buyKit.setItemMeta(buyKitMeta);
		Player p = (Player) e.getWhoClicked();
		
		if (e.getCurrentItem().isSimilar(buyKit)) {
			e.setCancelled(true);
			p.closeInventory();
			
			int price = dataStore.getSettingsConfig().getInt("Kits Prices.Tank");
			if (getTokens(p) < price) {
				p.sendMessage("§cYou don't have enough coins for this kit!");
				return;
			}
			removeTokens(p, price);
			p.sendMessage("§aYou have purchased the §eTank §akit!");
			dataStore.getKitsConfig().set("Players Kits." + p.getName() + ".Tank", true);
			dataStore.saveData();
		}
		/*
		Kit For Players who dont have enough coins to buy kit!
		*/
		ItemStack poorKit = new ItemStack(Material.DIAMOND_CHESTPLATE);
		ItemMeta poorKitMeta = poorKit.getItemMeta();
		poorKitMeta.setDisplayName("§cTank");
		poorKitMeta.setLore(Arrays.asList("§7Cost: §c" + dataStore.getSettingsConfig().getInt("Kits Prices.Tank")));
		poorKit.setItemMeta(poorKitMeta);
		
		if (e.getCurrentItem().isSimilar(poorKit)) {
			e.setCancelled(true);
			p.closeInventory();
			
			p.sendMessage("§cYou don't have enough coins for this kit!");
		}
		/*
		Kit for Players who already own the kit!
		*/
		ItemStack ownedKit = new ItemStack(Material.DIAMOND_CHESTPLATE);
		ItemMeta ownedKitMeta = ownedKit.getItemMeta();
		ownedKitMeta.setDisplayName("§aTank");
		ownedKitMeta.setLore(Arrays.asList("§aYou have this kit!"));
		ownedKit.setItemMeta(ownedKitMeta);
		
		if (e.getCurrentItem().isSimilar(ownedKit)) {
			e.setCancelled(true);
			p.closeInventory();
			
			p.sendMessage("§aYou already have this kit!");
		}
	}
	
	/**
	 * Shop handler for Archer, with the same buy, unaffordable and owned checks as Pyro and the
	 * price read from `Kits Prices.Archer`.
	 */
	@EventHandler
	private void onArcherClick(InventoryClickEvent e) {
		if (e.getCurrentItem() == null) {
			return;
		}
		
		ItemStack buyKit = new ItemStack(Material.BOW);
		ItemMeta buyKitMeta = buyKit.getItemMeta();
		buyKitMeta.setDisplayName("§aArcher");
		buyKitMeta.setLore(Arrays.asList("§7Cost: §a" + dataStore.getSettingsConfig().getInt("Kits Prices.Archer")));
		buyKit.setItemMeta(buyKitMeta);
		Player p = (Player) e.getWhoClicked();
		
		if (e.getCurrentItem().isSimilar(buyKit)) {
			e.setCancelled(true);
			p.closeInventory();
			
			int price = dataStore.getSettingsConfig().getInt("Kits Prices.Archer");
			if (getTokens(p) < price) {
				p.sendMessage("§cYou don't have enough coins for this kit!");
				return;
			}
			removeTokens(p, price);
			p.sendMessage("§aYou have purchased the §eArcher §akit!");
			dataStore.getKitsConfig().set("Players Kits." + p.getName() + ".Archer", true);
			dataStore.saveData();
		}
		/*
		Kit For Players who dont have enough coins to buy kit!
		*/
		ItemStack poorKit = new ItemStack(Material.BOW);
		ItemMeta poorKitMeta = poorKit.getItemMeta();
		poorKitMeta.setDisplayName("§cArcher");
		poorKitMeta.setLore(Arrays.asList("§7Cost: §c" + dataStore.getSettingsConfig().getInt("Kits Prices.Archer")));
		poorKit.setItemMeta(poorKitMeta);
		
		if (e.getCurrentItem().isSimilar(poorKit)) {
			e.setCancelled(true);
			p.closeInventory();
			
			p.sendMessage("§cYou don't have enough coins for this kit!");
		}
		/*
		Kit for Players who already own the kit!
		*/
		ItemStack ownedKit = new ItemStack(Material.BOW);
		ItemMeta ownedKitMeta = ownedKit.getItemMeta();
		ownedKitMeta.setDisplayName("§aArcher");
		ownedKitMeta.setLore(Arrays.asList("§aYou have this kit!"));
		ownedKit.setItemMeta(ownedKitMeta);
		
		if (e.getCurrentItem().isSimilar(ownedKit)) {
			e.setCancelled(true);
			p.closeInventory();
			
			p.sendMessage("§aYou already have this kit!");
		}
	}
	
	/*
	Tokens System
	*/
	private Integer getTokens(Player p) {
		// A player with no `Tokens` entry reads as 0, because Bukkit's `getInt` defaults to 0 for
		// a missing path.
		return dataStore.getTokensConfig().getInt(p.getName() + ".Tokens");
	}
	
	/**
	 * Read-modify-write on the balance, followed by a save to disk and a reload so the in-memory
	 * config matches the file.
	 */
	private void addTokens(Player p, int amount) {
		int coinsAmount = dataStore.getTokensConfig().getInt(p.getName() + ".Tokens");
		dataStore.getTokensConfig().set(p.getName() + ".Tokens", coinsAmount + amount);
		dataStore.saveTokensConfig();
		dataStore.reloadTokensConfig();
	}
	
	/**
	 * No lower bound is applied; the stored balance is simply the old value minus `amount`.
	 */
	private void removeTokens(Player p, int amount) {
		int coinsAmount = dataStore.getTokensConfig().getInt(p.getName() + ".Tokens");
		dataStore.getTokensConfig().set(p.getName() + ".Tokens", coinsAmount - amount);
		dataStore.saveTokensConfig();
		dataStore.reloadTokensConfig();
	}
	
	private void setTokens(Player p, int amount) {
		Integer tokensAmount = dataStore.getTokensConfig().getInt(p.getName() + ".Tokens");
		// Zeroes the balance, then adds the target. For example, from 30 to 50: 30 − 30 = 0, then
		// 0 + 50 = 50. Each step saves and reloads on its own.
		removeTokens(p, tokensAmount);
		addTokens(p, amount);
		dataStore.saveTokensConfig();
		dataStore.reloadTokensConfig();
	}
}
