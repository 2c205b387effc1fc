// Stand-in for the Bukkit API (no registry here serves it): only what the plugin calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final HumanEntity who;
    private final ItemStack current;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity who, ItemStack current) {
        this.who = who;
        this.current = current;
    }

    public ItemStack getCurrentItem() {
        return current;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
