// Stand-in Minecraft server (no registry here serves one): loads the plugin named by plugin.yml,
// hands events to its @EventHandler methods, runs its tasks as ticks pass and plays the players.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public final class StandInServer implements Server, PluginManager, BukkitScheduler, ScoreboardManager {
    final PrintStream out;
    private final File folder;
    private final World world = () -> "world";
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, SignBlock> blocks = new HashMap<>();
    private long ticks;
    private int taskIds;
    private JavaPlugin plugin;
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public String getName() {
            return "CONSOLE";
        }

        public void sendMessage(String message) {
            out.println(message);
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };

    /** A server kept in the given folder, printing to out. */
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml from the classpath, creates the main class and enables it. */
    public JavaPlugin start() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        // The main class comes from the context classpath rather than from a jar in the plugins
        // folder, with no dependency or load-order handling.
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(folder, "plugins/" + description.getName()));
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugin.onDisable();
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public ScoreboardManager getScoreboardManager() {
        return this;
    }

    public Scoreboard getNewScoreboard() {
        return new Board();
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The holder is ignored and any size is accepted, whereas Bukkit rejects a chest size that
        // is not a multiple of 9 from 9 to 54.
        return new Inv(size, title);
    }

    /** Every @EventHandler method with one event parameter, private and static ones too. */
    public void registerEvents(Listener listener, Plugin owner) {
        // Only methods declared on the listener's own class are scanned, so inherited public
        // handlers that Bukkit would register are not found. The stub annotation has no priority
        // or ignoreCancelled, so neither affects calling.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method));
            }
        }
    }

    /** Calls the handlers in registration order; one that throws is reported and the rest still run. */
    public <T extends Event> T fire(T event) {
        for (Handler handler : handlers) {
            // Matching by isInstance lets a handler for a base type such as PlayerEvent see every
            // subclass event, which Bukkit, registering by handler list, does not allow.
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    out.println("Could not pass " + event.getEventName() + " to "
                            + handler.listener.getClass().getSimpleName() + ": " + cause);
                }
            }
        }
        return event;
    }

    public int scheduleSyncRepeatingTask(Plugin owner, Runnable task, long delay, long period) {
        return schedule(task, delay, period).getTaskId();
    }

    public void cancelTask(int taskId) {
        tasks.removeIf(task -> task.id == taskId);
    }

    public BukkitTask runTaskLater(Plugin owner, Runnable task, long delay) {
        return schedule(task, delay, 0);
    }

    private Task schedule(Runnable run, long delay, long period) {
        Task task = new Task(++taskIds, run, ticks + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /** Lets count ticks pass, running each task that falls due. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            ticks++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.next == ticks) {
                    if (task.period > 0) {
                        task.next += task.period;
                    } else {
                        tasks.remove(task);
                    }
                    try {
                        task.run.run();
                    } catch (RuntimeException e) {
                        out.println("Task " + task.id + " failed: " + e);
                    }
                }
            }
        }
    }

    public StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private Location spawn() {
        return new Location(world, 0, 64, 0, 0, 0);
    }

    private SignBlock block(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, at -> new SignBlock(this, at));
    }

    public StandInPlayer join(String name) {
        StandInPlayer player = new StandInPlayer(this, name, spawn());
        players.put(name, player);
        out.println(name + " joined the game");
        fire(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        fire(new PlayerQuitEvent(player(name)));
        players.remove(name);
        out.println(name + " left the game");
    }

    public void perm(String name, String node) {
        player(name).permissions.add(node);
    }

    public void move(String name, double x, double y, double z, float yaw, float pitch) {
        // Moving fires no move or teleport event, unlike a player moving on a real server.
        player(name).teleport(new Location(world, x, y, z, yaw, pitch));
    }

    public void hold(String name, int slot) {
        player(name).held = slot;
    }

    /** A click in the air with the held item. */
    public void interact(String name, Action action) {
        fire(new PlayerInteractEvent(player(name), action, null));
    }

    public void rightClickBlock(String name, int x, int y, int z) {
        fire(new PlayerInteractEvent(player(name), Action.RIGHT_CLICK_BLOCK, block(x, y, z)));
    }

    /** A click on a slot of the open inventory; unless cancelled, it takes the item out. */
    public void click(String name, int slot) {
        StandInPlayer player = player(name);
        if (player.open == null) {
            out.println(name + " has no inventory open");
            return;
        }
        ItemStack item = player.open.getItem(slot);
        // An uncancelled take just empties the slot; no item goes to the cursor as it would in a
        // real inventory.
        if (!fire(new InventoryClickEvent(player, item)).isCancelled() && item != null && player.open != null) {
            player.open.setItem(slot, null);
            out.println("[" + name + "] takes " + item);
        }
    }

    /** A typed command, from a player or from "console". */
    public void command(String name, String text) {
        CommandSender sender = "console".equals(name) ? console : player(name);
        String[] words = text.trim().replaceFirst("^/", "").split(" +");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
            return;
        }
        try {
            // As on a real server, an executor that answers false gets the usage, here "/<label>".
            if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                sender.sendMessage("/" + words[0]);
            }
        } catch (RuntimeException e) {
            out.println("An internal error occurred in /" + words[0] + ": " + e);
        }
    }

    /** Places a sign and writes the lines: the sign takes the lines the event leaves. */
    public void sign(String name, int x, int y, int z, String... lines) {
        SignBlock block = block(x, y, z);
        block.lines = new String[] {"", "", "", ""};
        String[] written = Arrays.copyOf(lines, 4);
        for (int i = 0; i < 4; i++) {
            written[i] = written[i] == null ? "" : written[i];
        }
        block.write(fire(new SignChangeEvent(block, player(name), written)).getLines());
    }

    public void kill(String killer, String victim) {
        death(player(victim), player(killer), victim + " was slain by " + killer);
    }

    public void die(String name) {
        death(player(name), null, name + " died");
    }

    private void death(StandInPlayer victim, StandInPlayer killer, String message) {
        victim.killer = killer;
        victim.effects.clear();
        // Drops are printed rather than spawned as items in the world.
        PlayerDeathEvent event = fire(new PlayerDeathEvent(victim, victim.inventory.takeAll(), message));
        if (event.getDeathMessage() != null) {
            out.println(event.getDeathMessage());
        }
        if (!event.getDrops().isEmpty()) {
            out.println("Dropped: " + event.getDrops());
        }
    }

    public void respawn(String name) {
        StandInPlayer player = player(name);
        // The player always returns to the fixed spawn before the event, and there is no respawn
        // location for a handler to choose, unlike Bukkit.
        player.teleport(spawn());
        fire(new PlayerRespawnEvent(player));
    }

    public void show(String name) {
        out.print(player(name).describe());
    }

    private static final class Handler {
        final Listener listener;
        final Method method;

        Handler(Listener listener, Method method) {
            this.listener = listener;
            this.method = method;
        }
    }

    private static final class Task implements BukkitTask {
        final int id;
        final Runnable run;
        final long period;
        long next;

        Task(int id, Runnable run, long next, long period) {
            this.id = id;
            this.run = run;
            this.next = next;
            this.period = period;
        }

        public int getTaskId() {
            return id;
        }
    }
}
