/*
 * Serves as the plugin's entry point: onEnable records the running instance, prepares the
 * DataStore with its config, data, checkpoints and players, and then registers the listeners and
 * the checkpoint command. The class also listens itself, clearing death drops and calling
 * KitManager.removeKit on death or quit when the kit passes the check in those handlers.
 */
package me.fenvaria.pvp;

import me.fenvaria.kp.data.DataStore;
import me.fenvaria.kp.listeners.PlayerListener;
import me.fenvaria.kp.kits.KitSelectorListener;
import me.fenvaria.kp.kits.KitShopListener;
import me.fenvaria.kp.kits.KitShopListener2;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
    private DataStore dataManager = DataStore.getInstance();
    private static Main instance;
    
    public static Main getInstance() {
		return instance;
	}

	public void onEnable() {
    	  // Assigned first so getInstance returns this plugin to anything run during the rest of
    	  // startup; onDisable sets it back to null.
    	  instance = this;
          // setup receives the plugin before any other DataStore call, and loadDefaults runs after
          // the config is saved and before the data, checkpoints and players are fetched and
          // saved.
          this.dataManager.setup(this);
          this.dataManager.getConfig();
          this.dataManager.saveConfig();
          this.dataManager.loadDefaults();
          this.dataManager.getData();
          this.dataManager.saveData();
          this.dataManager.getCheckpoints();
          this.dataManager.saveCheckpoints();
          this.dataManager.getPlayers();
          this.dataManager.savePlayers();
          
          registerListeners();
          registerCommands();
          
          final PluginDescriptionFile pdfFile = this.getDescription();
          Bukkit.getConsoleSender().sendMessage("§a[" + pdfFile.getName() + "] Version: §e" + pdfFile.getVersion() + " §bCreated By Example Studio!");
    }
    
    public void onDisable() {
        instance = null;
   }
    private void registerListeners() {
    	final PluginManager pm = Bukkit.getServer().getPluginManager();
        // The plugin registers itself so its death and quit handlers run.
        pm.registerEvents(this, this);
        pm.registerEvents(new PlayerListener(), this);
        pm.registerEvents(new KitSelectorListener(), this);
        pm.registerEvents(new KitShopListener2(), this);
        pm.registerEvents(new ClassKitListener(), this);
        pm.registerEvents(new KitShopListener(), this);
        pm.registerEvents(new LeaderboardSigns(), this);
        pm.registerEvents(new ScoreboardListener(), this);
    }
    
    private void registerCommands() {
        // getCommand returns null unless checkpoint is declared in the plugin description, so this
        // line needs that entry.
        getCommand("checkpoint").setExecutor(new CheckpointCommand());
    }
    
    @EventHandler
    private static void onPlayerDeath(final PlayerDeathEvent event) {
               final Player player = event.getEntity();
               // Clearing the drop list stops the dead player's items from falling on the ground.
               event.getDrops().clear();
       if(KitManager.getKit(player) == "PvP" || KitManager.getKit(player) == "Pyro" || KitManager.getKit(player) == "Tank" || KitManager.getKit(player) == "Archer") {
               KitManager.removeKit(player);
    }
}
    @EventHandler
    private static void onPlayerQuit(final PlayerQuitEvent event) {
               final Player player = event.getPlayer();
       if(KitManager.getKit(player) == "PvP" || KitManager.getKit(player) == "Pyro" || KitManager.getKit(player) == "Tank" || KitManager.getKit(player) == "Archer") {
               KitManager.removeKit(player);
    }
}
}
