/*
 * Builds a top-ten kill ranking from the Players section of the shared DataStore and writes it
 * onto signs. When a player with ghostcraft.lead.setup writes a sign whose first line is [1place]
 * to [5place], the sign gets that place's name and kill count. Its first line becomes #1 to #5
 * when the place is filled. A player with ghostcraft.lead.update who right-clicks a sign starting
 * with #1 to #5 refreshes it from a ranking rebuilt on each event through the static killCounts
 * map.
 */
package me.fenvaria.pvp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.fenvaria.kp.data.DataStore;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public final class LeaderboardSigns implements Listener {
	
	private static DataStore dataManager = DataStore.getInstance();
	/**
	 * Working map from name to kills, emptied and refilled by getTopPlayers and then drained by
	 * its removals; it carries nothing useful between calls.
	 */
	private static HashMap<String, Integer> killCounts = new HashMap<String, Integer>();
	
    /**
     * Returns a name with the highest kill count; among ties, the last one in HashMap iteration
     * order wins, so equal scores have no fixed order. Collections.max throws on an empty map,
     * which getTopPlayers avoids by padding.
     */
    private static String getTopPlayer() {
        String top = null;
        int maxValueInMap = Collections.max(killCounts.values());
        for (Map.Entry<String, Integer> entry : killCounts.entrySet()) {
            if (entry.getValue() == maxValueInMap) {
                top = entry.getKey();
            }
        }
        return top;
    }

	private static String[] getTopPlayers() {
		// Filled afresh from the file each time, so a player no longer there is not kept.
		killCounts.clear();
		// getKeys(true) lists nested paths too, such as Alex and Alex.kills, so keys containing a
		// dot are skipped and only the player names remain.
		for (String user : dataManager.getPlayers().getConfigurationSection("Players").getKeys(true)) {
            if (!user.contains(".")) {
            	killCounts.put(user, dataManager.getPlayers().getInt("Players." + user + ".kills"));
             }
         }
		// pad with blank names so that ten places can always be taken
		if (killCounts.size() < 11) {
			killCounts.put(" ", 0);
			killCounts.put("  ", 0);
			killCounts.put("   ", 0);
			killCounts.put("    ", 0);
			killCounts.put("     ", 0);
			killCounts.put("      ", 0);
			killCounts.put("       ", 0);
			killCounts.put("        ", 0);
			killCounts.put("         ", 0);
			killCounts.put("          ", 0);			
		}
		

			// Each pick takes the current top and removes it, so the next call finds the next
			// highest; this order gives places 1 to 10.
			String pos_1 = getTopPlayer();
			killCounts.remove(pos_1);
			String pos_2 = getTopPlayer();
			killCounts.remove(pos_2);
			String pos_3 = getTopPlayer();
			killCounts.remove(pos_3);
			String pos_4 = getTopPlayer();
			killCounts.remove(pos_4);
			String pos_5 = getTopPlayer();
			killCounts.remove(pos_5);
			String pos_6 = getTopPlayer();
			killCounts.remove(pos_6);
			String pos_7 = getTopPlayer();
			killCounts.remove(pos_7);
			String pos_8 = getTopPlayer();
			killCounts.remove(pos_8);
			String pos_9 = getTopPlayer();
			killCounts.remove(pos_9);
			String pos_10 = getTopPlayer();
			killCounts.remove(pos_10);

			return new String[] {pos_1, pos_2, pos_3, pos_4, pos_5, pos_6, pos_7, pos_8, pos_9, pos_10};
	}
	
	@EventHandler
	private static void onSignChange(final SignChangeEvent event) {
		final Player player = event.getPlayer();
		String[] Players = getTopPlayers();
		// Scores are read again from the data by name; a blank name has no entry, and getInt gives
		// 0 for a missing path.
		int score1 = dataManager.getPlayers().getInt("Players." + Players[0] + ".kills");
		int score2 = dataManager.getPlayers().getInt("Players." + Players[1] + ".kills");
		int score3 = dataManager.getPlayers().getInt("Players." + Players[2] + ".kills");
		int score4 = dataManager.getPlayers().getInt("Players." + Players[3] + ".kills");
		int score5 = dataManager.getPlayers().getInt("Players." + Players[4] + ".kills");
		
		event.getBlock().getState();
		
		if (player.hasPermission("ghostcraft.lead.setup")) {
		if (event.getLine(0).equalsIgnoreCase("[1place]")) {
                    // The first line becomes #1 only when the place has a name and a nonzero
                    // score; otherwise it keeps the typed [1place], and onSignInteract never
                    // refreshes such a sign because it looks for #1.
                    if(Players[0] != null && score1 != 0) {
                    	event.setLine(0, "#1");
                    }
                    event.setLine(1, "§1§l" + Players[0]);
                    event.setLine(2, "§7Kills");
                    event.setLine(3, "§4§l"+score1);
		}
		if (event.getLine(0).equalsIgnoreCase("[2place]")) {
                    if(Players[1] != null && score2 != 0) {
                    	event.setLine(0, "#2");
                    }
                    event.setLine(1, "§1§l" + Players[1]);
                    event.setLine(2, "§7Kills");
                    event.setLine(3, "§4§l"+score2);
		}
		if (event.getLine(0).equalsIgnoreCase("[3place]")) {
                    if(Players[2] != null && score3 != 0) {
                    	event.setLine(0, "#3");
                    }
                    event.setLine(1, "§1§l" + Players[2]);
                    event.setLine(2, "§7Kills");
                    event.setLine(3, "§4§l"+score3);
		}
		if (event.getLine(0).equalsIgnoreCase("[4place]")) {
                    if(Players[3] != null && score4 != 0) {
                    	event.setLine(0, "#4");
                    }
                    event.setLine(1, "§1§l" + Players[3]);
                    event.setLine(2, "§7Kills");
                    event.setLine(3, "§4§l"+score4);
		}
		if (event.getLine(0).equalsIgnoreCase("[5place]")) {
                    if(Players[4] != null && score5 != 0) {
                    	event.setLine(0, "#5");
                    }
                    event.setLine(1, "§1§l" + Players[4]);
                    event.setLine(2, "§7Kills");
                    event.setLine(3, "§4§l"+score5);
		}
        }
	}
	
	@EventHandler
	private static void onSignInteract(final PlayerInteractEvent event) {
		// The ranking and five scores are built before the permission, action and sign checks
		// below, so this runs for every interact event.
		String[] Players = getTopPlayers();
		int score1 = dataManager.getPlayers().getInt("Players." + Players[0] + ".kills");
		int score2 = dataManager.getPlayers().getInt("Players." + Players[1] + ".kills");
		int score3 = dataManager.getPlayers().getInt("Players." + Players[2] + ".kills");
		int score4 = dataManager.getPlayers().getInt("Players." + Players[3] + ".kills");
		int score5 = dataManager.getPlayers().getInt("Players." + Players[4] + ".kills");
		
		final Player player = event.getPlayer();
		if (!player.hasPermission("ghostcraft.lead.update")) {
			return;
		}
		if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		// Only a block whose state is a Sign is read; getState gives a snapshot, so the changed
		// lines show on the block only after update().
		if (!(event.getClickedBlock().getState() instanceof Sign)) {
			return;
		}
		final Sign s = (Sign) event.getClickedBlock().getState();
		// The first line decides which place the sign shows; a sign matching none of #1 to #5 is
		// left unchanged.
		if (s.getLine(0).equalsIgnoreCase("#1")) {
                if(Players[1] != null && score2 != 0) {
                    s.setLine(0, "#1");
                }
                s.setLine(1, "§1§l" + Players[0]);
                s.setLine(2, "§7Kills");
                s.setLine(3, "§4§l"+score1);
                s.update();
    }
		if (s.getLine(0).equalsIgnoreCase("#2")) {
	                if(Players[1] != null && score2 != 0) {
	                    s.setLine(0, "#2");
	                }
	                s.setLine(1, "§1§l" + Players[1]);
	                s.setLine(2, "§7Kills");
	                s.setLine(3, "§4§l"+score2);
	                s.update();
	    }
		if (s.getLine(0).equalsIgnoreCase("#3")) {
	                if(Players[2] != null && score3 != 0) {
	                    s.setLine(0, "#3");
	                }
	                s.setLine(1, "§1§l" + Players[2]);
	                s.setLine(2, "§7Kills");
	                s.setLine(3, "§4§l"+score3);
	                s.update();
	    }
		if (s.getLine(0).equalsIgnoreCase("#4")) {
	                if(Players[3] != null && score4 != 0) {
	                    s.setLine(0, "#4");
	                }
	                s.setLine(1, "§1§l" + Players[3]);
	                s.setLine(2, "§7Kills");
	                s.setLine(3, "§4§l"+score4);
	                s.update();
	    }
		if (s.getLine(0).equalsIgnoreCase("#5")) {
	                if(Players[4] != null && score5 != 0) {
	                    s.setLine(0, "#5");
	                }
	                s.setLine(1, "§1§l" + Players[4]);
	                s.setLine(2, "§7Kills");
	                s.setLine(3, "§4§l"+score5);
	                s.update();
	    }
}
}
