// Stand-in for the Bukkit API (no registry here serves it): only what the plugin calls.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    String getTitle();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    void clear();
}
