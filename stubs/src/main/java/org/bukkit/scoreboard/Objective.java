// Stand-in for the Bukkit API (no registry here serves it): only what the plugin calls.
package org.bukkit.scoreboard;

public interface Objective {
    void setDisplayName(String displayName);

    void setDisplaySlot(DisplaySlot slot);

    Score getScore(String entry);
}
