// Stand-in of the Paper server (stubs/, see README): loads the plug-in from plugin.yml, keeps ticks, players and events.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final World world = new World();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private JavaPlugin plugin;

    /** A server whose plug-ins keep their data under folder/plugins/. */
    public Server(File folder) { this.folder = folder; }

    /** Loads the plug-in that plugin.yml on the classpath names, as Paper does, and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin start() throws IOException, ReflectiveOperationException {
        Bukkit.setServer(this);
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        plugin.init(name, this, new File(folder, "plugins/" + name), commands.keySet());
        plugin.onEnable();
        return plugin;
    }

    public void stop() { plugin.onDisable(); }

    public PluginManager getPluginManager() { return pluginManager; }

    public ConsoleCommandSender getConsoleSender() { return console; }

    // --- Players ---

    public Player join(String name) {
        Player p = new Player(this, name, world);
        players.put(name, p);
        return p;
    }

    public void quit(Player p) {
        pluginManager.callEvent(new PlayerQuitEvent(p));
        players.remove(p.getName());
    }

    public Collection<Player> getOnlinePlayers() { return List.copyOf(players.values()); }

    /** The online player of that name, or null. */
    public Player getPlayer(String name) {
        for (Player p : players.values()) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** Runs "label args..." (no slash) as the sender typed it. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = plugin.getCommand(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // --- Ticks ---

    /** Runs the task after delay ticks (at least 1), then every period ticks if period > 0. */
    public BukkitTask schedule(Runnable runnable, long delay, long period) {
        Task t = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    /** Advances the server tick by tick, running each task that is due. */
    public void advance(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Task t : new ArrayList<>(tasks)) {
                if (t.cancelled || t.due > currentTick) continue;
                t.runnable.run();
                if (t.period > 0) t.due += t.period;
                else t.cancelled = true;
            }
            tasks.removeIf(t -> t.cancelled);
        }
    }

    private static final class Task implements BukkitTask {
        final Runnable runnable;
        final long period;
        long due;
        boolean cancelled;

        Task(Runnable runnable, long due, long period) { this.runnable = runnable; this.due = due; this.period = period; }

        @Override public void cancel() { cancelled = true; }
    }
}
