// Stand-in for the Bukkit API (no registry here serves it): only what the plugin calls.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    PluginDescriptionFile getDescription();

    File getDataFolder();

    void onEnable();

    void onDisable();
}
