// Stand-in (stubs/) for a Bukkit server: not Bukkit's code. It loads the plug-in that plugin.yml on
// the classpath names, ticks 20 times a second and runs the lines typed at its console between
// ticks: join <name>, quit <name>, as <name> <command>, stop, or a console command.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public final class Server {
    private final File root;
    private final PrintStream out;
    private final List<String> output = new ArrayList<>();
    private final World world = new World(this, "world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        public String getName() { return "CONSOLE"; }
        public void sendMessage(String message) { print(message); }
    };
    private JavaPlugin plugin;
    private long currentTick;
    private boolean stopped;

    /** Plug-ins keep their data under root/plugins/<name>/. Every printed line also goes to output. */
    public Server(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."),
                new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        server.load();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
                // The end of input stops the server below.
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (!server.stopped) {
            Thread.sleep(50);
            server.tick();
            for (String line; !server.stopped && (line = lines.poll()) != null; ) {
                if (line.isBlank()) continue;
                try {
                    server.line(line);
                } catch (RuntimeException e) {
                    server.print("Error in '" + line + "': " + e);
                }
            }
        }
        System.exit(0);
    }

    /** Reads plugin.yml, creates its main class with plugins/<name>/ as data folder, and enables it. */
    @SuppressWarnings("unchecked")
    public void load() throws Exception {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, Map<String, Object>> declared =
                (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((command, settings) -> commands.put(command,
                new PluginCommand(settings == null ? "/" + command : (String) settings.get("usage"))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name));
        plugin.onEnable();
        print("Enabled " + name);
    }

    /** Runs one console line. */
    public void line(String line) {
        String[] words = line.trim().split("\\s+", 3);
        switch (words[0]) {
            case "join" -> {
                players.put(words[1].toLowerCase(), new Player(this, words[1], new Location(world, 0, 64, 0)));
                print(words[1] + " joined the game");
            }
            case "quit" -> {
                Player player = getPlayerExact(words[1]);
                pluginManager.callEvent(new PlayerQuitEvent(player));
                players.remove(words[1].toLowerCase());
                print(player.getName() + " left the game");
            }
            case "as" -> dispatchCommand(getPlayerExact(words[1]), words[2]);
            case "stop" -> {
                plugin.onDisable();
                stopped = true;
                print("Stopped");
            }
            default -> dispatchCommand(console, line);
        }
    }

    /** One server tick: every task that is due runs. */
    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            task.tick(currentTick);
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }

    /** A delay of 0 runs the task first on the next tick, as a delay of 1 does. */
    public BukkitTask schedule(Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(runnable, currentTick + Math.max(1, delay), Math.max(1, period));
        tasks.add(task);
        return task;
    }

    /** Runs a plug-in's command; a command that no plug-in registered is printed as the sender ran it. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            print(sender.getName() + " issued server command: /" + commandLine);
            return true;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public int broadcastMessage(String message) {
        print("[Broadcast] " + message);
        return players.size();
    }

    /** Online players only, the name matched without regard to case. */
    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    public CommandSender getConsoleSender() { return console; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name); }
    public PluginManager getPluginManager() { return pluginManager; }
    public JavaPlugin getPlugin() { return plugin; }
    public World getWorld() { return world; }
    public List<String> getOutput() { return output; }

    public void print(String line) {
        output.add(line);
        out.println(line);
    }
}
