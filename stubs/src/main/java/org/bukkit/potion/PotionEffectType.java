// Stand-in for the Bukkit API (no registry here serves it): only what the plugin calls.
package org.bukkit.potion;

public class PotionEffectType {
    public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType("FIRE_RESISTANCE");
    public static final PotionEffectType SLOW = new PotionEffectType("SLOW");

    private final String name;

    protected PotionEffectType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
