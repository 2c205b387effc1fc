package me.fenvaria.kp.kits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import me.fenvaria.kp.data.DataStore;
import me.fenvaria.pvp.KitManager;
import me.fenvaria.pvp.ScoreboardListener;
import me.fenvaria.pvp.ServerCase;

import org.bukkit.Material;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

import standin.StandInPlayer;

public class KitMenusTest extends ServerCase {
	/**
	 * Expected inventory lines of the lobby hotbar: selector in slot 0, start item in 4 and shop
	 * in 8. Tests match this block between the held-slot line and the "no sidebar" line.
	 */
	private static final String LOBBY = "  0: ENDER_CHEST x1 \"§aKit Selector §7(Right Click)\"\n"
			+ "  4: DIAMOND_SWORD x1 \"§aStart Game\"\n  8: EMERALD x1 \"§aKits Shop §7(Right Click)\"\n";

	/**
	 * Selecting the slot comes first and its output is thrown away, so the returned text holds
	 * only what the right-click caused.
	 */
	private String open(String name, int slot) {
		server.hold(name, slot);
		printed();
		server.interact(name, Action.RIGHT_CLICK_AIR);
		return printed();
	}

	/**
	 * Earlier output is discarded so the result is the click's reply alone; a click on an empty
	 * slot returns "".
	 */
	private String click(String name, int slot) {
		printed();
		server.click(name, slot);
		return printed();
	}

	@Test
	public void joinAndRespawnGiveTheLobbyItemsOnAClearedInventory() {
		// A stale killstreak of 5 put in before joining must read 0 afterwards, so joining resets
		// it.
		ScoreboardListener.killstreaks.put("Steve", 5);
		StandInPlayer steve = join("Steve");
		assertTrue(shown("Steve").contains(", holding slot 0\n" + LOBBY + "  no sidebar"));
		assertEquals(Integer.valueOf(0), ScoreboardListener.killstreaks.get("Steve"));
		// An arrow placed in slot 3 must be gone after respawn, so respawn clears the inventory
		// before giving the lobby items again.
		steve.getInventory().setItem(3, new ItemStack(Material.ARROW));
		server.respawn("Steve");
		assertTrue(shown("Steve").contains(", holding slot 0\n" + LOBBY + "  no sidebar"));
	}

	@Test
	public void theSelectorOpensOnARightClickWithItShowingOwnedKitsSelectable() {
		join("Steve");
		// Only Tank is marked owned; PvP shows as selectable with no entry, and Pyro and Archer
		// show as locked.
		DataStore.getInstance().getKitsConfig().set("Players Kits.Steve.Tank", true);
		// Slot 4 holds the start item, so right-clicking with it must not open the selector.
		assertFalse(open("Steve", 4).contains("opens"));
		assertEquals("[Steve] opens §8Kit Selector\n  10: DIAMOND_SWORD x1 \"§aPvP\" [§7Click To Select!]\n"
				+ "  12: FIREBALL x1 \"§cPyro\" [§cYou don't have this kit!]\n"
				+ "  14: DIAMOND_CHESTPLATE x1 \"§aTank\" [§7Click To Select!]\n"
				+ "  16: BOW x1 \"§cArcher\" [§cYou don't have this kit!]\n", open("Steve", 0).split("Could not")[0]);
		printed();
		// A left-click with the selector held must not open it, but a right-click on the block at
		// 0 63 0 must.
		server.interact("Steve", Action.LEFT_CLICK_AIR);
		assertFalse(printed().contains("opens"));
		server.rightClickBlock("Steve", 0, 63, 0);
		assertTrue(printed().startsWith("[Steve] opens §8Kit Selector\n"));
	}

	@Test
	public void clickingASelectableKitChoosesItAndALockedOneRefuses() {
		StandInPlayer steve = join("Steve");
		open("Steve", 0);
		// Slot 11 lies between the items at 10 and 12, so clicking it does nothing and prints
		// nothing.
		assertEquals("", click("Steve", 11));
		// Pyro is not owned, so the menu closes, the refusal is sent and the kit stays "Nenhum".
		assertEquals("[Steve] closes §8Kit Selector\n[Steve] §cYou don't have this kit!\n", click("Steve", 12));
		assertEquals("Nenhum", KitManager.getKit(steve));
		DataStore.getInstance().getKitsConfig().set("Players Kits.Steve.Archer", true);
		open("Steve", 0);
		assertEquals("[Steve] closes §8Kit Selector\n[Steve] §aYou have selected the §eArcher §akit!\n", click("Steve", 16));
		assertEquals("Archer", KitManager.getKit(steve));
		// PvP at slot 10 can be chosen without any ownership entry.
		open("Steve", 0);
		click("Steve", 10);
		assertEquals("PvP", KitManager.getKit(steve));
	}

	@Test
	public void theShopPricesKitsInGreenOrRedByTheTokensAndShowsOwnedOnes() {
		join("Steve");
		// With 600 tokens, Pyro at 500 shows green and Tank at 750 red; owned kits show the owned
		// line instead of a price.
		DataStore.getInstance().getTokensConfig().set("Steve.Tokens", 600);
		DataStore.getInstance().getKitsConfig().set("Players Kits.Steve.Archer", true);
		assertTrue(open("Steve", 8).startsWith("[Steve] opens §8Kits Shop\n"
				+ "  10: DIAMOND_SWORD x1 \"§aPvP\" [§aYou have this kit!]\n"
				+ "  12: FIREBALL x1 \"§aPyro\" [§7Cost: §a500]\n"
				+ "  14: DIAMOND_CHESTPLATE x1 \"§cTank\" [§7Cost: §c750]\n"
				+ "  16: BOW x1 \"§aArcher\" [§aYou have this kit!]\n"));
		assertEquals("[Steve] closes §8Kits Shop\n[Steve] §cYou don't have enough coins for this kit!\n", click("Steve", 14));
		open("Steve", 8);
		// An owned paid kit answers in green, while PvP, which has no price, answers with the same
		// words in red.
		assertEquals("[Steve] closes §8Kits Shop\n[Steve] §aYou already have this kit!\n", click("Steve", 16));
		open("Steve", 8);
		assertEquals("[Steve] closes §8Kits Shop\n[Steve] §cYou already have this kit!\n", click("Steve", 10));
	}

	@Test
	public void buyingWithTokensFromKillsTakesThePriceAndMakesTheKitOwned() {
		join("Steve");
		join("Alex");
		// With only the x1 permission and its rate raised to 250, each kill pays 250 tokens.
		server.perm("Steve", "ghostcraft.tokens.x1");
		DataStore.getInstance().getSettingsConfig().set("Tokens Per Kill x1", 250);
		server.kill("Steve", "Alex");
		server.kill("Steve", "Alex");
		open("Steve", 8);
		// The balance is overwritten to 499, one below Pyro's 500, so the next click must refuse.
		DataStore.getInstance().getTokensConfig().set("Steve.Tokens", 499);
		assertEquals("[Steve] closes §8Kits Shop\n[Steve] §cYou don't have enough coins for this kit!\n", click("Steve", 12));
		// The third kill adds 250: 499 + 250 = 749, enough for Pyro.
		server.kill("Steve", "Alex");
		assertTrue(open("Steve", 8).contains("  12: FIREBALL x1 \"§aPyro\" [§7Cost: §a500]\n"));
		assertEquals("[Steve] closes §8Kits Shop\n[Steve] §aYou have purchased the §ePyro §akit!\n", click("Steve", 12));
		// 749 - 500 = 249 remain, and both the balance and the purchase are found in data.yml on
		// disk, so buying saves the file.
		assertEquals(249, file("data.yml").getInt("Steve.Tokens"));
		assertTrue(file("data.yml").getBoolean("Players Kits.Steve.Pyro"));
		assertTrue(open("Steve", 8).contains("  12: FIREBALL x1 \"§aPyro\" [§aYou have this kit!]\n"));
		assertTrue(open("Steve", 0).contains("  12: FIREBALL x1 \"§aPyro\" [§7Click To Select!]\n"));
	}
}
