// Stand-in for the Bukkit API (no registry here serves it): only what the plugin calls.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();
}
