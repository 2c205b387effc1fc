// Stand-in for the Bukkit API (no registry here serves it): only what the plugin calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends CommandSender {
    PlayerInventory getInventory();

    ItemStack getItemInHand();

    void openInventory(Inventory inventory);

    void closeInventory();
}
