package me.fenvaria.pvp;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Kits live only in memory, keyed by player name; a player without an entry reads as "Nenhum".
 */
public final class KitManager
{
    private static HashMap<String, String> kits;
    
    static {
        KitManager.kits = new HashMap<String, String>();
    }
    
    public static void setKit(final Player player, final String kit) {
        // The same name replaces any earlier kit.
        KitManager.kits.put(player.getName(), kit);
    }
    
    public static String getKit(final Player player) {
        if (KitManager.kits.containsKey(player.getName())) {
            return KitManager.kits.get(player.getName());
        }
        return "Nenhum";
    }
    
    public static void removeKit(final Player player) {
        KitManager.kits.remove(player.getName());
    }
}
