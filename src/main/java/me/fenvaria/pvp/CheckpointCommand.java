/*
 * Handles the checkpoint command: a player with the ghostcraft.checkpoint permission runs set with
 * a number from 1 to 4, and the player's current world name, coordinates, yaw and pitch are
 * written under the matching Checkpoint N section of the checkpoints data held by the shared
 * DataStore singleton. After writing, the data is saved and then reloaded. Console senders, a
 * missing permission, a bare command and bad numbers each get a message, and every path returns
 * true.
 */
package me.fenvaria.pvp;

import me.fenvaria.kp.data.DataStore;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class CheckpointCommand implements CommandExecutor
{
    private Main plugin;
    /**
     * Taken once when the command object is built, so DataStore.getInstance() must already return
     * the store by the time Main creates this executor.
     */
    private DataStore dataManager = DataStore.getInstance();
    
    public final boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
        // Only players have a location to record, so other senders are turned away before the cast
        // below.
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cYou are not a player!");
            return true;
        }
        final Player p = (Player)sender;
        // Compares the alias typed, not the command's registered name, so an alias other than
        // checkpoint reaches the final return true without doing anything.
        if (label.equalsIgnoreCase("checkpoint")) {
            if (!p.hasPermission("ghostcraft.checkpoint")) {
                p.sendMessage("§cYou don't have permission!");
                return true;
            }
            // With no arguments the player only sees the usage lines; reading args[0] below is
            // safe because this returns first.
            if (args.length == 0) {
                p.sendMessage("§b/checkpoint set 1 §7>> §6Set the Checkpoint §b#1");
                p.sendMessage("§b/checkpoint set 2 §7>> §6Set the Checkpoint §b#2");
                p.sendMessage("§b/checkpoint set 3 §7>> §6Set the Checkpoint §b#3");
                p.sendMessage("§b/checkpoint set 4 §7>> §6Set the Checkpoint §b#4");
                return true;
            }
            // Any first argument other than set, in any letter case, falls through silently.
            if (args[0].equalsIgnoreCase("set")) {
                try {
                    // Integer.parseInt throws NumberFormatException on text like "two" or "2.5",
                    // and a missing number throws ArrayIndexOutOfBoundsException; the catch below
                    // reports both as an invalid number.
                    final int number = Integer.parseInt(args[1]);
                    // Each branch stores six keys under one section: for example, /checkpoint set
                    // 2 at x 10.5 writes Checkpoint 2.x = 10.5 alongside 2.world, 2.y, 2.z, 2.yaw
                    // and 2.pitch, and setting the same number again overwrites that section.
                    if (number == 1) {
                        p.sendMessage("§aThe checkpoint §b#1 §aset in this location!");
                        this.dataManager.getCheckpoints().set("Checkpoint 1.world", p.getWorld().getName());
                        this.dataManager.getCheckpoints().set("Checkpoint 1.x", p.getLocation().getX());
                        this.dataManager.getCheckpoints().set("Checkpoint 1.y", p.getLocation().getY());
                        this.dataManager.getCheckpoints().set("Checkpoint 1.z", p.getLocation().getZ());
                        this.dataManager.getCheckpoints().set("Checkpoint 1.yaw", p.getLocation().getYaw());
                        this.dataManager.getCheckpoints().set("Checkpoint 1.pitch", p.getLocation().getPitch());
                        // Saved before the reload call, so the values just set are written out
                        // first.
                        this.dataManager.saveCheckpoints();
                        this.dataManager.reloadCheckpoints();
                        }
                    if (number == 2) {
                        p.sendMessage("§aThe checkpoint §b#2 §aset in this location!");
                        this.dataManager.getCheckpoints().set("Checkpoint 2.world", p.getWorld().getName());
                        this.dataManager.getCheckpoints().set("Checkpoint 2.x", p.getLocation().getX());
                        this.dataManager.getCheckpoints().set("Checkpoint 2.y", p.getLocation().getY());
                        this.dataManager.getCheckpoints().set("Checkpoint 2.z", p.getLocation().getZ());
                        this.dataManager.getCheckpoints().set("Checkpoint 2.yaw", p.getLocation().getYaw());
                        this.dataManager.getCheckpoints().set("Checkpoint 2.pitch", p.getLocation().getPitch());
                        this.dataManager.saveCheckpoints();
                        this.dataManager.reloadCheckpoints();
                        }
                    if (number == 3) {
                        p.sendMessage("§aThe checkpoint §b#3 §aset in this location!");
                        this.dataManager.getCheckpoints().set("Checkpoint 3.world", p.getWorld().getName());
                        this.dataManager.getCheckpoints().set("Checkpoint 3.x", p.getLocation().getX());
                        this.dataManager.getCheckpoints().set("Checkpoint 3.y", p.getLocation().getY());
                        this.dataManager.getCheckpoints().set("Checkpoint 3.z", p.getLocation().getZ());
                        this.dataManager.getCheckpoints().set("Checkpoint 3.yaw", p.getLocation().getYaw());
                        this.dataManager.getCheckpoints().set("Checkpoint 3.pitch", p.getLocation().getPitch());
                        this.dataManager.saveCheckpoints();
                        this.dataManager.reloadCheckpoints();
                        }
                    if (number == 4) {
                        p.sendMessage("§aThe checkpoint §b#4 §aset in this location!");
                        this.dataManager.getCheckpoints().set("Checkpoint 4.world", p.getWorld().getName());
                        this.dataManager.getCheckpoints().set("Checkpoint 4.x", p.getLocation().getX());
                        this.dataManager.getCheckpoints().set("Checkpoint 4.y", p.getLocation().getY());
                        this.dataManager.getCheckpoints().set("Checkpoint 4.z", p.getLocation().getZ());
                        this.dataManager.getCheckpoints().set("Checkpoint 4.yaw", p.getLocation().getYaw());
                        this.dataManager.getCheckpoints().set("Checkpoint 4.pitch", p.getLocation().getPitch());
                        this.dataManager.saveCheckpoints();
                        this.dataManager.reloadCheckpoints();
                        }
                    // Only numbers above 4 get this message; zero and negative numbers match no
                    // branch and send nothing.
                    if (number > 4) {
                        p.sendMessage("§cYou can set only 4 checkpoints!");
                        }
                    }
                catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    p.sendMessage("§cInvalid Number!");
                    }
                }
            }
        // Returning true keeps Bukkit from printing the command's usage text, whatever path was
        // taken.
        return true;
    }
}
