/*
 * Opens a 27-slot kit shop menu when a player right-clicks while holding an emerald whose display
 * name matches the shop item. For each paid kit it first reads the ownership flag from the kits
 * config. If the kit is not owned, it compares the player's token balance with the kit's price
 * from the prices config and shows either an affordable or an unaffordable price label. Token
 * balances are stored by player name under "<name>.Tokens" in the tokens config, and the balance
 * helpers save and reload that config after each change.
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

public final class KitShopListener2 implements Listener {

	private Main plugin;
	private DataStore data = DataStore.getInstance();

	@EventHandler 
	private void openKitShop(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		ItemStack shop = new ItemStack(Material.EMERALD, 1);
		ItemMeta shopmeta = shop.getItemMeta();
		shopmeta.setDisplayName("§aKits Shop §7(Right Click)");
		shop.setItemMeta(shopmeta); 

		// The stack size is ignored here, but the name and meta must match exactly, just as in the
		// selector.
		if(p.getItemInHand().isSimilar(shop)) {
			if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {

				Inventory shopinv = Bukkit.getServer().createInventory(null, 27, "§8Kits Shop");


				// PvP is always shown as owned and is never priced.
				addShopItem(shopinv, Material.DIAMOND_SWORD, 1, 10, "§aPvP", "§aYou have this kit!");

				// Example: price 500 with 300 tokens fails 300 >= 500, so only the second branch
				// runs and shows the unaffordable label; exactly 500 tokens counts as affordable.
				// A missing price key reads as 0, so it always counts as affordable.
				if (!data.getKitsConfig().getBoolean("Players Kits." + p.getName() + ".Pyro")) {
					if (getTokens(p) >= data.getPricesConfig().getInt("Kits Prices.Pyro")) {
						addShopItem(shopinv, Material.FIREBALL, 1, 12, "§aPyro", "§7Cost: §a" + data.getPricesConfig().getInt("Kits Prices.Pyro"));
					}
					if (getTokens(p) < data.getPricesConfig().getInt("Kits Prices.Pyro")) {
						addShopItem(shopinv, Material.FIREBALL, 1, 12, "§cPyro", "§7Cost: §c" + data.getPricesConfig().getInt("Kits Prices.Pyro"));
					}
				}
				// An owned kit shows the owned label whatever the balance; the unowned block above
				// is skipped, so the slot is written only once.
				if (data.getKitsConfig().getBoolean("Players Kits." + p.getName() + ".Pyro")) {
					addShopItem(shopinv, Material.FIREBALL, 1, 12, "§aPyro", "§aYou have this kit!");
				}

				if (!data.getKitsConfig().getBoolean("Players Kits." + p.getName() + ".Tank")) {
					if (getTokens(p) >= data.getPricesConfig().getInt("Kits Prices.Tank")) {
						addShopItem(shopinv, Material.DIAMOND_CHESTPLATE, 1, 14, "§aTank", "§7Cost: §a" + data.getPricesConfig().getInt("Kits Prices.Tank"));
					}
					if (getTokens(p) < data.getPricesConfig().getInt("Kits Prices.Tank")) {
						addShopItem(shopinv, Material.DIAMOND_CHESTPLATE, 1, 14, "§cTank", "§7Cost: §c" + data.getPricesConfig().getInt("Kits Prices.Tank"));
					}
				}
				if (data.getKitsConfig().getBoolean("Players Kits." + p.getName() + ".Tank")) {
					addShopItem(shopinv, Material.DIAMOND_CHESTPLATE, 1, 14, "§aTank", "§aYou have this kit!");
				}

				if (!data.getKitsConfig().getBoolean("Players Kits." + p.getName() + ".Archer")) {
					if (getTokens(p) >= data.getPricesConfig().getInt("Kits Prices.Archer")) {
						addShopItem(shopinv, Material.BOW, 1, 16, "§aArcher", "§7Cost: §a" + data.getPricesConfig().getInt("Kits Prices.Archer"));
					}
					if (getTokens(p) < data.getPricesConfig().getInt("Kits Prices.Archer")) {
						addShopItem(shopinv, Material.BOW, 1, 16, "§cArcher", "§7Cost: §c" + data.getPricesConfig().getInt("Kits Prices.Archer"));
					}
				}
				if (data.getKitsConfig().getBoolean("Players Kits." + p.getName() + ".Archer")) {
					addShopItem(shopinv, Material.BOW, 1, 16, "§aArcher", "§aYou have this kit!");
				}

				p.openInventory(shopinv);
			}
		}
	}
	/**
	 * Builds one icon with a single lore line and puts it at the slot, replacing whatever is
	 * there; the slot must be within 0 to 26.
	 */
	private static void addShopItem(Inventory shopinv, Material mat, int amount, int slot, String displayName, String lore){

		ItemStack item = new ItemStack(mat, amount);
		ItemMeta itemmeta = item.getItemMeta();
		itemmeta.setDisplayName(displayName);
		itemmeta.setLore(Arrays.asList(lore));
		item.setItemMeta(itemmeta);
		shopinv.setItem(slot,item);
	}
	
	/**
	 * A missing balance reads as 0; the result is boxed and then unboxed again in the price
	 * comparisons.
	 */
	private Integer getTokens(Player p){
        return data.getTokensConfig().getInt(p.getName() + ".Tokens");
	}

	/**
	 * Reads, adds and writes back the balance, then saves the file and reloads it, so the
	 * in-memory config matches the saved file.
	 */
	private void addTokens(Player p, int amount) {
		int coinsAmount = data.getTokensConfig().getInt(p.getName() + ".Tokens");
		coinsAmount = coinsAmount + amount;
		data.getTokensConfig().set(p.getName() + ".Tokens", coinsAmount);
		data.saveTokensConfig();
		data.reloadTokensConfig();
	}

	/**
	 * There is no lower limit, so removing more than the balance leaves a negative count.
	 */
	private void removeTokens(Player p, int amount) {
		int coinsAmount = data.getTokensConfig().getInt(p.getName() + ".Tokens");
		coinsAmount = coinsAmount - amount;
		data.getTokensConfig().set(p.getName() + ".Tokens", coinsAmount);
		data.saveTokensConfig();
		data.reloadTokensConfig();
	}

	/**
	 * Brings the balance to zero and then adds the amount, for example 120 minus 120 gives 0, then
	 * 0 plus 50 gives 50; the config is saved and reloaded after each step and once more at the
	 * end.
	 */
	private void setTokens(Player p, int amount) {
		int getAmount = getTokens(p);
		removeTokens(p,getAmount);
		addTokens(p,amount);
		data.saveTokensConfig();
		data.reloadTokensConfig();
	}
}
