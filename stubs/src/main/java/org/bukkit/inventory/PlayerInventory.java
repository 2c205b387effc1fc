// Stand-in for the Bukkit API (no registry here serves it): only what the plugin calls.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    void setHelmet(ItemStack helmet);

    void setChestplate(ItemStack chestplate);

    void setLeggings(ItemStack leggings);

    void setBoots(ItemStack boots);
}
