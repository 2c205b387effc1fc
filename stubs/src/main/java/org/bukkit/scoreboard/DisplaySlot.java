// Stand-in for the Bukkit API (no registry here serves it): only what the plugin calls.
package org.bukkit.scoreboard;

public enum DisplaySlot {
    BELOW_NAME, PLAYER_LIST, SIDEBAR
}
