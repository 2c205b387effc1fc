// Stand-in Minecraft server: a player, driven by the console or a test.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

public final class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    final Set<String> permissions = new HashSet<>();
    final PlayerInv inventory = new PlayerInv();
    final List<PotionEffect> effects = new ArrayList<>();
    Location location;
    int held;
    Inv open;
    Scoreboard scoreboard;
    Player killer;

    StandInPlayer(StandInServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        server.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String node) {
        // Only nodes added with perm count; permission defaults from plugin.yml and operator
        // status are not consulted as they are in Bukkit.
        return permissions.contains(node);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The held stack, or air for an empty slot. */
    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(held);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void openInventory(Inventory inventory) {
        // No close event fires for an inventory already open, unlike Bukkit.
        open = (Inv) inventory;
        server.out.print("[" + name + "] opens " + open.getTitle() + "\n" + open.describe());
    }

    public void closeInventory() {
        if (open != null) {
            server.out.println("[" + name + "] closes " + open.getTitle());
        }
        open = null;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location to) {
        // No teleport event is fired, so a handler cannot cancel or change the move as on a real
        // server.
        location = to;
        return true;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        return effects.add(effect);
    }

    public void setScoreboard(Scoreboard board) {
        scoreboard = board;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public Player getKiller() {
        return killer;
    }

    /** Location, held slot, inventory, armour, effects and sidebar, as show prints them. */
    public String describe() {
        StringBuilder text = new StringBuilder(name + " at " + location + ", holding slot " + held + "\n");
        text.append(inventory.describe());
        String[] armour = {"helmet", "chestplate", "leggings", "boots"};
        for (int i = 0; i < 4; i++) {
            if (inventory.armour[i] != null) {
                text.append("  ").append(armour[i]).append(": ").append(inventory.armour[i]).append('\n');
            }
        }
        for (PotionEffect effect : effects) {
            text.append("  effect: ").append(effect).append('\n');
        }
        return text.append(scoreboard == null ? "  no sidebar\n" : scoreboard).toString();
    }
}
