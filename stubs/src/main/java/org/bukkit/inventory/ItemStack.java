// Stand-in for the Bukkit API (no registry here serves it): only what the plugin calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta = new Meta();
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /** A copy: changes show only once handed back with setItemMeta. */
    public ItemMeta getItemMeta() {
        // Unlike Bukkit, which gives null for air, this stub gives a meta for every material.
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta.clone();
        return true;
    }

    /**
     * Bukkit keeps enchantments in the meta, but this stub keeps them in a separate map, so
     * copying meta to another stack leaves them behind.
     */
    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    /** Same material, name, lore and enchantments; the amount is not compared. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && Objects.equals(meta.getDisplayName(), other.meta.getDisplayName())
                && Objects.equals(meta.getLore(), other.meta.getLore()) && enchantments.equals(other.enchantments);
    }

    @Override
    public String toString() {
        String name = meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"";
        return type + " x" + amount + name + (meta.getLore() == null ? "" : " " + meta.getLore())
                + (enchantments.isEmpty() ? "" : " " + enchantments);
    }

    private static final class Meta implements ItemMeta {
        private String name;
        private List<String> lore;

        public String getDisplayName() {
            return name;
        }

        public void setDisplayName(String name) {
            this.name = name;
        }

        public List<String> getLore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public Meta clone() {
            Meta copy = new Meta();
            copy.name = name;
            copy.setLore(lore);
            return copy;
        }
    }
}
