/*
 * Manages the player lifecycle and per-kill rewards. On join and on respawn the inventory is wiped
 * and three named menu items are placed in the hotbar; joining also resets the killstreak. On a
 * player-caused death the killer gains a kill and tokens and the victim gains a death. Kills and
 * deaths go to `DataStore`'s stats config under `Players.<name>`, tokens to its tokens config
 * under `<name>.Tokens`, and each change is saved and reloaded straight away.
 */
package me.fenvaria.kp.listeners;

import me.fenvaria.pvp.Main;
import me.fenvaria.pvp.ScoreboardListener;
import me.fenvaria.kp.data.DataStore;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class PlayerListener implements Listener {
	private Main plugin;
	/**
	 * Shared `DataStore` instance used for settings, tokens and stats.
	 */
	private DataStore dataStore = DataStore.getInstance();
	
	@EventHandler
	private void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Clearing first means the hotbar holds only the three menu items.
		p.getInventory().clear();
		
		// Hotbar slots 0, 4 and 8 are the left, middle and right ends of the nine-slot bar. The
		// plain display names are what other menu code can match on.
		giveMenuItem(p, Material.ENDER_CHEST, 0, "§aKit Selector §7(Right Click)");
		giveMenuItem(p, Material.EMERALD, 8, "§aKits Shop §7(Right Click)");
		giveMenuItem(p, Material.DIAMOND_SWORD, 4, "§aStart Game");
		
		// Only joining resets the killstreak; respawning below keeps it.
		ScoreboardListener.resetKillstreak(p);
	}
	
	@EventHandler
	private void onPlayerRespawn(PlayerRespawnEvent e) {
		Player p = e.getPlayer();
		// A respawn rebuilds the same hotbar as joining.
		p.getInventory().clear();
		
		giveMenuItem(p, Material.ENDER_CHEST, 0, "§aKit Selector §7(Right Click)");
		giveMenuItem(p, Material.EMERALD, 8, "§aKits Shop §7(Right Click)");
		giveMenuItem(p, Material.DIAMOND_SWORD, 4, "§aStart Game");
	}
	
	@EventHandler
	private static void onPlayerQuit(PlayerQuitEvent e) {
		Player player = e.getPlayer();
		// The inventory is wiped on leaving, so nothing carries over to the next join.
		player.getInventory().clear();
	}
	
	@EventHandler
	private void onPlayerDeath(PlayerDeathEvent e) {
		// Environmental deaths have no player killer and change no stats.
		if (e.getEntity().getKiller() instanceof Player) {
			Player p = e.getEntity();
			Player killer = e.getEntity().getKiller();
			
			// The killer gets a kill and the victim a death. Each call writes the stats file.
			addKill(1, killer);
			addDeath(1, p);
			// A null death message suppresses the broadcast.
			e.setDeathMessage(null);
			
			// The four permission tiers are checked independently, so a killer holding several of
			// them is paid for each. For example, with x1 = 5 and x2 = 10, holding both pays 15
			// and sends two messages.
			if (killer.hasPermission("ghostcraft.tokens.x1")) {
				addTokens(killer, dataStore.getSettingsConfig().getInt("Tokens Per Kill x1"));
				killer.sendMessage("§aYou killed §c" + p.getName() + " §aand you recieved " + dataStore.getSettingsConfig().getInt("Tokens Per Kill x1"));
			}
			if (killer.hasPermission("ghostcraft.tokens.x2")) {
				addTokens(killer, dataStore.getSettingsConfig().getInt("Tokens Per Kill x2"));
				killer.sendMessage("§aYou killed §c" + p.getName() + " §aand you recieved " + dataStore.getSettingsConfig().getInt("Tokens Per Kill x2"));
			}
			if (killer.hasPermission("ghostcraft.tokens.x3")) {
				addTokens(killer, dataStore.getSettingsConfig().getInt("Tokens Per Kill x3"));
				killer.sendMessage("§aYou killed §c" + p.getName() + " §aand you recieved " + dataStore.getSettingsConfig().getInt("Tokens Per Kill x3"));
			}
			if (killer.hasPermission("ghostcraft.tokens.x4")) {
				addTokens(killer, dataStore.getSettingsConfig().getInt("Tokens Per Kill x4"));
				killer.sendMessage("§aYou killed §c" + p.getName() + " §aand you recieved " + dataStore.getSettingsConfig().getInt("Tokens Per Kill x4"));
			}
		}
	}
	
	/**
	 * Missing entries read as 0.
	 */
	private Integer getTokens(Player p) {
		return dataStore.getTokensConfig().getInt(p.getName() + ".Tokens");
	}
	
	/**
	 * Same add, save and reload sequence as in the shop listener.
	 */
	private void addTokens(Player p, int amount) {
		int coinsAmount = dataStore.getTokensConfig().getInt(p.getName() + ".Tokens");
		dataStore.getTokensConfig().set(p.getName() + ".Tokens", coinsAmount + amount);
		dataStore.saveTokensConfig();
		dataStore.reloadTokensConfig();
	}
	
	private void removeTokens(Player p, int amount) {
		int coinsAmount = dataStore.getTokensConfig().getInt(p.getName() + ".Tokens");
		dataStore.getTokensConfig().set(p.getName() + ".Tokens", coinsAmount - amount);
		dataStore.saveTokensConfig();
		dataStore.reloadTokensConfig();
	}
	
	private void setTokens(Player p, int amount) {
		Integer tokensAmount = dataStore.getTokensConfig().getInt(p.getName() + ".Tokens");
		// Sets the balance by subtracting the current value and then adding `amount`, which goes
		// through an intermediate 0 and two saves.
		removeTokens(p, tokensAmount);
		addTokens(p, amount);
		dataStore.saveTokensConfig();
		dataStore.reloadTokensConfig();
	}
	
	/**
	 * Builds a single named item and overwrites whatever is in the given slot.
	 */
	private static void giveMenuItem(Player p, Material material, int slot, String displayName) {
		ItemStack item = new ItemStack(material, 1);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(displayName);
		item.setItemMeta(itemMeta);
		p.getInventory().setItem(slot, item);
	}
	
	private Integer getKills(Player p) {
		// Kills are keyed by player name under `Players`; a missing entry reads as 0.
		return dataStore.getStatsConfig().getInt("Players." + p.getName() + ".kills");
	}
	
	/**
	 * Adds `amount` to the stored kills, then saves and reloads the stats config.
	 */
	private void addKill(int amount, Player p) {
		int kills = dataStore.getStatsConfig().getInt("Players." + p.getName() + ".kills");
		dataStore.getStatsConfig().set("Players." + p.getName() + ".kills", kills + amount);
		dataStore.saveStatsConfig();
		dataStore.reloadStatsConfig();
	}
	
	/**
	 * Subtracts without a floor, then saves and reloads.
	 */
	private void removeKill(int amount, Player p) {
		int kills = dataStore.getStatsConfig().getInt("Players." + p.getName() + ".kills");
		dataStore.getStatsConfig().set("Players." + p.getName() + ".kills", kills - amount);
		dataStore.saveStatsConfig();
		dataStore.reloadStatsConfig();
	}
	
	private Integer getDeaths(Player p) {
		return dataStore.getStatsConfig().getInt("Players." + p.getName() + ".deaths");
	}
	
	/**
	 * Deaths use the same path layout and save/reload sequence as kills.
	 */
	private void addDeath(int amount, Player p) {
		int deaths = dataStore.getStatsConfig().getInt("Players." + p.getName() + ".deaths");
		dataStore.getStatsConfig().set("Players." + p.getName() + ".deaths", deaths + amount);
		dataStore.saveStatsConfig();
		dataStore.reloadStatsConfig();
	}
	
	private void removeDeath(int amount, Player p) {
		int deaths = dataStore.getStatsConfig().getInt("Players." + p.getName() + ".deaths");
		dataStore.getStatsConfig().set("Players." + p.getName() + ".deaths", deaths - amount);
		dataStore.saveStatsConfig();
		dataStore.reloadStatsConfig();
	}
}
