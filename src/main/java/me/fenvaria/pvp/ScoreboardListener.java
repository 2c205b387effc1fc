/*
 * Shows each player a sidebar of kills, deaths, coins, chosen kit and killstreak. A repeating task
 * starts on join, rebuilds the sidebar once a second and is cancelled on quit. Kills and deaths
 * come from the stats store, coins from the data store under the player's name, and the kit from
 * KitManager. Killstreaks sit in a static map keyed by player name, and this class updates them on
 * deaths caused by a player. The coin helpers save and reload the data file after each write.
 */
package me.fenvaria.pvp;

import java.util.HashMap;

import me.fenvaria.kp.data.DataStore;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public final class ScoreboardListener implements Listener {
	
	/**
	 * Shared by all players and overwritten by every build, so it holds whichever board was built
	 * last.
	 */
	public static Scoreboard scoreboard;

	

	/**
	 * Builds the same rows as the repeating task into the shared field but does not attach the
	 * board to the player.
	 */
	public final void displayScoreboard(Player p) {
		scoreboard = Bukkit.getScoreboardManager()
				.getNewScoreboard();
		// The dummy criterion means these scores change only through the setScore calls below.
		Objective objective = scoreboard.registerNewObjective("Stats", "dummy");
		objective.setDisplayName("§e  " + data.getSettings().getString("NameInScoreboard") + "  ");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);

		// Sidebar rows are keyed by their text and sorted by score from high to low, so they run
		// from 11 at the top down to 2; each blank row needs different text, here empty or a bare
		// colour code, to count as a separate row.
		Score space6 = objective.getScore("");
		space6.setScore(11);

		Score kills = objective.getScore("§fKills: §a"
				+ data.getStats().getInt("Players." + p.getName() + ".kills"));
		kills.setScore(10);

		Score deaths = objective
				.getScore("§fDeaths: §a"
						+ data.getStats().getInt(
								"Players." + p.getName() + ".deaths"));
		deaths.setScore(9);

		Score space1 = objective.getScore("§a");
		space1.setScore(8);
		
		Score coins = objective.getScore("§fCoins: §a" + getCoins(p));
		coins.setScore(7);
		
		Score space2 = objective.getScore("§4");
		space2.setScore(6);
		
		// Each kit adds a heading at 5 and its name at 4; a kit outside these four leaves out both
		// rows and the killstreak rows below.
		if (KitManager.getKit(p)=="PvP") {
			Score kit = objective.getScore("§fChosen Class:");
			kit.setScore(5);			
			Score classs = objective.getScore("§aPvP");
			classs.setScore(4);
		}
		if (KitManager.getKit(p)=="Pyro") {
			Score kit = objective.getScore("§fChosen Class:");
			kit.setScore(5);			
			Score classs = objective.getScore("§aPyro");
			classs.setScore(4);
		}
		if (KitManager.getKit(p)=="Tank") {
			Score kit = objective.getScore("§fChosen Class:");
			kit.setScore(5);			
			Score classs = objective.getScore("§aTank");
			classs.setScore(4);
		}
		if (KitManager.getKit(p)=="Archer") {
			Score kit = objective.getScore("§fChosen Class:");
			kit.setScore(5);			
			Score classs = objective.getScore("§aArcher");
			classs.setScore(4);
		}

		if (KitManager.getKit(p)=="PvP" || KitManager.getKit(p)=="Pyro" || KitManager.getKit(p)=="Tank" || KitManager.getKit(p)=="Archer")
		{
		Score space3 = objective.getScore("§c");
		space3.setScore(3);		
		Score killstreak = objective.getScore("§eKillstreak: §f" + killstreaks.get(p.getName()));
		killstreak.setScore(2);
		}
		
		
	}
	
	private Main plugin = Main.getInstance();
	DataStore data = DataStore.getInstance();
	
	/**
	 * Static and keyed by player name, so every listener instance shares the same counts.
	 */
	public static HashMap<String, Integer> killstreaks = new HashMap<>();
	/**
	 * Maps each player name to the id of that player's repeating board task.
	 */
	private HashMap<String, Integer> scoreboardTasks = new HashMap<>();
	
		
	private static void incrementKillstreak(Player p) {
	    // Reads the current count and stores one more, so 2 becomes 3.
	    int k = killstreaks.get(p.getName());
	    killstreaks.put(p.getName(), k + 1);

	}
	
	public static void resetKillstreak(Player p)
	{
		killstreaks.put(p.getName(), 0);
	}
	

	@EventHandler
	private static void onPlayerDeath(PlayerDeathEvent e) {
		// Deaths without a player killer leave the streak map unchanged.
		if(e.getEntity().getKiller() instanceof Player)
		{
	    Player p = e.getEntity().getKiller();
	    Player t = e.getEntity();
	      
	    // The victim is zeroed before the killer is raised, so a victim at 5 drops to 0 while a
	    // killer at 2 moves to 3.
	    killstreaks.put(t.getName(), 0);
	    incrementKillstreak(p);			

		}
	}
	
	/**
	 * Repeats every 20 ticks, about once a second, after a 20-tick delay. Each join schedules
	 * another task for that player, and quitting cancels it.
	 */
	private void startScoreboardTask(final Player p) { 
	       scoreboardTasks.put(p.getName(), Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			@Override
			public final void run() { 
	    	   // A new board is built on each run instead of the old one being edited, so changed
	    	   // kills, coins or kit show on the next run.
	    	   scoreboard = Bukkit.getScoreboardManager()
	    				.getNewScoreboard();
	    Objective objective = scoreboard.registerNewObjective("Stats", "dummy");
	    objective.setDisplayName("§e  " + data.getSettings().getString("NameInScoreboard") + "  ");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);

		Score space6 = objective.getScore("");
		space6.setScore(11);

		Score kills = objective.getScore("§fKills: §a"
				+ data.getStats().getInt("Players." + p.getName() + ".kills"));
		kills.setScore(10);

		Score deaths = objective
				.getScore("§fDeaths: §a"
						+ data.getStats().getInt(
								"Players." + p.getName() + ".deaths"));
		deaths.setScore(9);

		Score space1 = objective.getScore("§a");
		space1.setScore(8);
		
		Score coins = objective.getScore("§fCoins: §a" + getCoins(p));
		coins.setScore(7);
		
		Score space2 = objective.getScore("§4");
		space2.setScore(6);
		
		if (KitManager.getKit(p)=="PvP") {
			Score kit = objective.getScore("§fChosen Class:");
			kit.setScore(5);			
			Score classs = objective.getScore("§aPvP");
			classs.setScore(4);
		}
		if (KitManager.getKit(p)=="Pyro") {
			Score kit = objective.getScore("§fChosen Class:");
			kit.setScore(5);			
			Score classs = objective.getScore("§aPyro");
			classs.setScore(4);
		}
		if (KitManager.getKit(p)=="Tank") {
			Score kit = objective.getScore("§fChosen Class:");
			kit.setScore(5);			
			Score classs = objective.getScore("§aTank");
			classs.setScore(4);
		}
		if (KitManager.getKit(p)=="Archer") {
			Score kit = objective.getScore("§fChosen Class:");
			kit.setScore(5);			
			Score classs = objective.getScore("§aArcher");
			classs.setScore(4);
		}

		if (KitManager.getKit(p)=="PvP" || KitManager.getKit(p)=="Pyro" || KitManager.getKit(p)=="Tank" || KitManager.getKit(p)=="Archer")
		{
		Score space3 = objective.getScore("§c");
		space3.setScore(3);		
		Score killstreak = objective.getScore("§eKillstreak: §f" + killstreaks.get(p.getName()));
		killstreak.setScore(2);
		}
	    p.setScoreboard(scoreboard);
			}
		}, 20L, 20L)); 
		
	}
	

	
	
	@EventHandler
	private void onPlayerJoin (PlayerJoinEvent e) {
		startScoreboardTask(e.getPlayer());
	}

	@EventHandler
	private void onPlayerQuit(PlayerQuitEvent e) {
		// remove returns the stored task id and drops the entry in one step, and that id is then
		// cancelled.
		Bukkit.getServer().getScheduler().cancelTask(scoreboardTasks.remove(e.getPlayer().getName()));
	}

	
	public final Integer getCoins(Player p) {
		// Coins live at the path made of the player name plus ".Tokens"; getInt returns 0 when the
		// path is absent.
		return data.getData().getInt(p.getName() + ".Tokens");
	}

	private void addCoins(Player p, int val) {
		// Adds val to the stored total, then saves and reloads so the file and memory agree; a
		// negative val lowers the total.
		final int newCoins = (data.getData().getInt(p.getName() + ".Tokens")) + val;
        data.getData().set(p.getName() + ".Tokens", newCoins);
        data.saveData();
        data.reloadData();
	}
	
	private void removeCoins(Player p, int val) {
		// No floor is applied, so 3 coins minus 5 stores -2.
		final int newCoins = (data.getData().getInt(p.getName() + ".Tokens")) - val;
        data.getData().set(p.getName() + ".Tokens", newCoins);
        data.saveData();
        data.reloadData();
	}
	
	private void setCoins(Player p, int val) {
		final int current = getCoins(p);
		// getCoins reads this same path, so the subtraction yields 0; the second write then stores
		// 0 + val, so 40 coins set to 15 goes 40 - 40 = 0, then 0 + 15 = 15.
		final int newCoins = (data.getData().getInt(p.getName() + ".Tokens")) - current;
  
        data.getData().set(p.getName() + ".Tokens", newCoins);
        data.saveData();
        data.reloadData();
    
        final int newCoins2 = (data.getData().getInt(p.getName() + ".Tokens")) + val;
        data.getData().set(p.getName() + ".Tokens", newCoins2);
        data.saveData();
        data.reloadData();
        data.saveData();
        data.reloadData();
	}
	



}
