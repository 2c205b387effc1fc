package me.fenvaria.pvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Test;

import standin.StandInPlayer;

public class MainTest extends ServerCase {
	@Test
	public void enablingMakesTheFourFilesWithDefaultsAndRegistersTheCommand() {
		assertEquals("§a[KitPvP] Version: §e1.0 §bCreated By Example Studio!\n", printed());
		for (String name : new String[] {"config.yml", "data.yml", "checkpoints.yml", "players.yml"}) {
			assertTrue(name, new File(folder.getRoot(), "plugins/KitPvP/" + name).isFile());
		}
		FileConfiguration config = file("config.yml");
		assertEquals(500, config.getInt("Kits Prices.Pyro"));
		assertEquals(750, config.getInt("Kits Prices.Tank"));
		assertEquals(1000, config.getInt("Kits Prices.Archer"));
		assertEquals(5, config.getInt("Tokens Per Kill x1"));
		assertEquals(20, config.getInt("Tokens Per Kill x4"));
		assertEquals("KitPvP", config.getString("NameInScoreboard"));
		// The console is not a player, so /checkpoint is refused with a message.
		server.command("console", "/checkpoint");
		assertEquals("§cYou are not a player!\n", printed());
	}

	@Test
	public void theAdminsSettingsAreKeptAndOnlyMissingOnesFilledIn() throws Exception {
		// Stops the server, edits config.yml on disk to set Pyro to 42 and remove x2, then starts
		// again. Pyro must stay 42, and x2 must come back as its default of 10.
		server.stop();
		FileConfiguration config = file("config.yml");
		config.set("Kits Prices.Pyro", 42);
		config.set("Tokens Per Kill x2", null);
		config.save(new File(folder.getRoot(), "plugins/KitPvP/config.yml"));
		start();
		assertEquals(42, file("config.yml").getInt("Kits Prices.Pyro"));
		assertEquals(10, file("config.yml").getInt("Tokens Per Kill x2"));
	}

	@Test
	public void quittingClearsTheInventoryAndTheKit() {
		StandInPlayer steve = join("Steve");
		KitManager.setKit(steve, "Pyro");
		server.quit("Steve");
		assertNull(steve.getInventory().getItem(0));
		assertEquals("Nenhum", KitManager.getKit(steve));
	}

	@Test
	public void aDeathWithoutAKillerChangesNoStatsButDropsNothing() {
		StandInPlayer alex = join("Alex");
		KitManager.setKit(alex, "Tank");
		printed();
		// A death with no killer only prints the death. No Players.Alex entry is written, yet the
		// kit is still reset.
		server.die("Alex");
		assertEquals("Alex died\n", printed());
		assertFalse(file("players.yml").contains("Players.Alex"));
		assertEquals("Nenhum", KitManager.getKit(alex));
	}
}
