/*
 * Keeps each player's chosen kit in one static map keyed by player name and shared by every
 * caller; getKit gives Nenhum for a player with no entry, and removeKit clears the entry.
 */
package me.fenvaria.pvp;

import java.util.HashMap;

import org.bukkit.entity.Player;

public final class KitManager
{
    private static HashMap<String, String> kits = new HashMap<String, String>();
    
    public static void setKit(final Player player, final String kit) {
        kits.put(player.getName(), kit);
    }
    
    public static String getKit(final Player player) {
        if (kits.containsKey(player.getName())) {
            return kits.get(player.getName());
        }
        return "Nenhum";
    }
    
    public static void removeKit(final Player player) {
        kits.remove(player.getName());
    }
}
