package me.fenvaria.pvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.block.Action;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.Test;

import standin.StandInPlayer;

public class GameTest extends ServerCase {
	/**
	 * Earlier output is discarded so only the command's replies come back.
	 */
	private String command(String name, String text) {
		printed();
		server.command(name, text);
		return printed();
	}

	/**
	 * Grants the checkpoint permission, then for each n stands Steve at x = n * 10 with yaw n
	 * before setting checkpoint n. Checkpoint 3, for example, sits at x 30 with yaw 3, so a later
	 * teleport shows which checkpoint was used. Steve ends back at 0 64 0.
	 */
	private void setCheckpoints(int... numbers) {
		server.perm("Steve", "ghostcraft.checkpoint");
		for (int n : numbers) {
			server.move("Steve", n * 10, 65, 0, n, 0);
			command("Steve", "/checkpoint set " + n);
		}
		server.move("Steve", 0, 64, 0, 0, 0);
	}

	/**
	 * Holds slot 4, the start item, and right-clicks; only the click's output is returned.
	 */
	private String startGame() {
		server.hold("Steve", 4);
		printed();
		server.interact("Steve", Action.RIGHT_CLICK_AIR);
		return printed();
	}

	@Test
	public void checkpointSavesWhereThePlayerStandsAndRefusesOtherwise() {
		join("Steve");
		// Without ghostcraft.checkpoint the command is refused before any argument is read.
		assertEquals("[Steve] §cYou don't have permission!\n", command("Steve", "/checkpoint set 1"));
		server.perm("Steve", "ghostcraft.checkpoint");
		// With no arguments the command lists the four set commands as help.
		assertEquals("[Steve] §b/checkpoint set 1 §7>> §6Set the Checkpoint §b#1\n"
				+ "[Steve] §b/checkpoint set 2 §7>> §6Set the Checkpoint §b#2\n"
				+ "[Steve] §b/checkpoint set 3 §7>> §6Set the Checkpoint §b#3\n"
				+ "[Steve] §b/checkpoint set 4 §7>> §6Set the Checkpoint §b#4\n", command("Steve", "/checkpoint"));
		// The move arguments are x, y, z, yaw and pitch; each must come back under "Checkpoint 3"
		// in checkpoints.yml, together with the world name.
		server.move("Steve", 12.5, 70, -3, 90, 15);
		assertEquals("[Steve] §aThe checkpoint §b#3 §aset in this location!\n", command("Steve", "/checkpoint set 3"));
		FileConfiguration saved = file("checkpoints.yml");
		assertEquals("world", saved.getString("Checkpoint 3.world"));
		assertEquals(12.5, saved.getDouble("Checkpoint 3.x"), 0);
		assertEquals(70, saved.getDouble("Checkpoint 3.y"), 0);
		assertEquals(-3, saved.getDouble("Checkpoint 3.z"), 0);
		assertEquals(90, saved.getDouble("Checkpoint 3.yaw"), 0);
		assertEquals(15, saved.getDouble("Checkpoint 3.pitch"), 0);
		// Numbers above 4, words and a missing number are all refused, and nothing is written for
		// checkpoint 5.
		assertEquals("[Steve] §cYou can set only 4 checkpoints!\n", command("Steve", "/checkpoint set 5"));
		assertEquals("[Steve] §cInvalid Number!\n", command("Steve", "/checkpoint set two"));
		assertEquals("[Steve] §cInvalid Number!\n", command("Steve", "/checkpoint set"));
		assertFalse(file("checkpoints.yml").contains("Checkpoint 5"));
	}

	@Test
	public void startGameEquipsTheKitAndTeleportsOnlyWithAKitAndAllFourCheckpoints() {
		StandInPlayer steve = join("Steve");
		// Three checkpoints are not enough: even with a kit chosen, starting does not teleport.
		setCheckpoints(1, 2, 3);
		KitManager.setKit(steve, "Pyro");
		assertFalse(startGame().contains("teleported"));
		// With all four checkpoints but no kit, starting is refused as well and the start item
		// stays in slot 4.
		setCheckpoints(4);
		KitManager.removeKit(steve);
		assertFalse(startGame().contains("teleported"));
		assertTrue(shown("Steve").contains("  4: DIAMOND_SWORD x1 \"§aStart Game\"\n"));
		KitManager.setKit(steve, "Pyro");
		// The test does not assume which checkpoint is picked. It reads the digit from the message
		// and checks it against the x = n * 10 and yaw = n that setCheckpoints used.
		Matcher teleported = Pattern.compile("\\[Steve\\] §aYou've been teleported to checkpoint §e#(\\d)§a\\.\n").matcher(startGame());
		assertTrue(teleported.find());
		int n = Integer.parseInt(teleported.group(1));
		assertEquals(n * 10, steve.getLocation().getX(), 0);
		assertEquals(n, steve.getLocation().getYaw(), 0);
		// The armor is on at once, but the weapons and the effect appear only after one more tick.
		assertTrue(shown("Steve").contains(", holding slot 4\n  helmet: CHAINMAIL_HELMET"));
		server.tick(1);
		assertTrue(shown("Steve").contains(", holding slot 4\n"
				+ "  0: IRON_SWORD x1 \"§bPyro Sword\" {DAMAGE_ALL=1, DURABILITY=1}\n"
				+ "  1: BOW x1 \"§bPyro Bow\" {ARROW_INFINITE=1, ARROW_FIRE=2}\n"
				+ "  2: ARROW x1\n"
				+ "  helmet: CHAINMAIL_HELMET x1 {PROTECTION_PROJECTILE=2, DURABILITY=3}\n"
				+ "  chestplate: CHAINMAIL_CHESTPLATE x1 {DURABILITY=3}\n"
				+ "  leggings: CHAINMAIL_LEGGINGS x1 {DURABILITY=3}\n"
				+ "  boots: CHAINMAIL_BOOTS x1 {DURABILITY=3}\n"
				+ "  effect: FIRE_RESISTANCE 50000 ticks, amplifier 1\n"));
	}

	@Test
	public void aKillCountsForBothPaysEachTierAndResetsTheVictim() {
		join("Steve");
		StandInPlayer alex = join("Alex");
		// Tiers x1 and x3 pay their defaults of 5 and 15, and both apply, so each kill pays 20 and
		// two kills give 40.
		server.perm("Steve", "ghostcraft.tokens.x1");
		server.perm("Steve", "ghostcraft.tokens.x3");
		KitManager.setKit(alex, "Tank");
		// Alex's killstreak of 4 must reset to 0 when he dies, and his Tank kit must drop to
		// "Nenhum".
		ScoreboardListener.killstreaks.put("Alex", 4);
		printed();
		server.kill("Steve", "Alex");
		assertEquals("[Steve] §aYou killed §cAlex §aand you recieved 5\n"
				+ "[Steve] §aYou killed §cAlex §aand you recieved 15\n", printed());
		server.kill("Steve", "Alex");
		FileConfiguration players = file("players.yml");
		assertEquals(2, players.getInt("Players.Steve.kills"));
		assertEquals(2, players.getInt("Players.Alex.deaths"));
		// The killer gets only a kills entry, with no deaths entry at all.
		assertFalse(players.contains("Players.Steve.deaths"));
		assertEquals(40, file("data.yml").getInt("Steve.Tokens"));
		assertEquals("Nenhum", KitManager.getKit(alex));
		assertEquals(Integer.valueOf(2), ScoreboardListener.killstreaks.get("Steve"));
		assertEquals(Integer.valueOf(0), ScoreboardListener.killstreaks.get("Alex"));
	}

	@Test
	public void theSidebarShowsStatsEverySecondAfterJoinAndTheKitWhenChosen() {
		StandInPlayer steve = join("Steve");
		join("Alex");
		// The x2 tier pays 10 per kill, which the sidebar shows as Coins: 10.
		server.perm("Steve", "ghostcraft.tokens.x2");
		// At 19 ticks no scoreboard is attached. One more tick, 20 in all, brings the first board,
		// and the next refresh comes 20 ticks later.
		server.tick(19);
		assertNull(steve.getScoreboard());
		server.kill("Steve", "Alex");
		server.tick(1);
		String board = "  SIDEBAR \"§e  KitPvP  \"\n    11: \n    10: §fKills: §a1\n    9: §fDeaths: §a0\n"
				+ "    8: §a\n    7: §fCoins: §a10\n    6: §4\n";
		assertEquals(board, steve.getScoreboard().toString());
		KitManager.setKit(steve, "Tank");
		server.tick(20);
		board += "    5: §fChosen Class:\n    4: §aTank\n    3: §c\n    2: §eKillstreak: §f1\n";
		assertEquals(board, steve.getScoreboard().toString());
		// Calling displayScoreboard directly puts a new board in the static field but leaves the
		// board attached to Steve in place.
		Scoreboard attached = steve.getScoreboard();
		new ScoreboardListener().displayScoreboard(steve);
		assertEquals(board, ScoreboardListener.scoreboard.toString());
		assertNotSame(attached, ScoreboardListener.scoreboard);
		assertSame(attached, steve.getScoreboard());
		// After Steve quits, his old player object keeps its board unchanged, and the rejoined
		// player gets a board of its own.
		server.quit("Steve");
		StandInPlayer back = join("Steve");
		server.tick(20);
		assertSame(attached, steve.getScoreboard());
		assertNotNull(back.getScoreboard());
	}

	@Test
	public void leaderboardSignsShowTheBestKillersOnlyWithThePermissions() {
		join("Steve");
		join("Alex");
		printed();
		// A left-click in the air prints nothing.
		server.interact("Alex", Action.LEFT_CLICK_AIR);
		assertEquals("", printed());
		// Steve ends with 2 kills and Alex with 1, which decides the places below.
		server.kill("Steve", "Alex");
		server.kill("Steve", "Alex");
		server.kill("Alex", "Steve");
		printed();
		// Without ghostcraft.lead.setup the sign keeps the text as typed.
		server.sign("Alex", 1, 70, 1, "[1place]");
		assertEquals("Sign at 1 70 1: [1place] |  |  | \n", printed());
		server.perm("Alex", "ghostcraft.lead.setup");
		// "[2PLACE]" in capitals works as well as "[1place]".
		server.sign("Alex", 2, 70, 1, "[2PLACE]");
		server.sign("Alex", 3, 70, 1, "[1place]");
		assertEquals("Sign at 2 70 1: #2 | §1§lAlex | §7Kills | §4§l1\n"
				+ "Sign at 3 70 1: #1 | §1§lSteve | §7Kills | §4§l2\n", printed());
		// Two more kills put Alex at 3, above Steve's 2. The signs change only when a player with
		// ghostcraft.lead.update right-clicks them.
		server.kill("Alex", "Steve");
		server.kill("Alex", "Steve");
		server.rightClickBlock("Alex", 3, 70, 1);
		assertEquals("", printed());
		server.perm("Alex", "ghostcraft.lead.update");
		server.rightClickBlock("Alex", 3, 70, 1);
		server.rightClickBlock("Alex", 2, 70, 1);
		assertEquals("Sign at 3 70 1: #1 | §1§lAlex | §7Kills | §4§l3\n"
				+ "Sign at 2 70 1: #2 | §1§lSteve | §7Kills | §4§l2\n", printed());
	}
}
