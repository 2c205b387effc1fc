// Stand-in for the Bukkit API (no registry here serves it): only what the plugin calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity {
    World getWorld();

    Location getLocation();

    boolean teleport(Location location);

    boolean addPotionEffect(PotionEffect effect);

    void setScoreboard(Scoreboard scoreboard);

    Player getKiller();
}
