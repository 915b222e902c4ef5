// Stand-in (stubs/) for the Bukkit API: not Bukkit's code. The base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private File dataFolder;
    private FileConfiguration config;

    /** Called by the server before onEnable. */
    public final void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {}

    public void onDisable() {}

    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return Logger.getLogger(name); }
    public PluginCommand getCommand(String command) { return server.getPluginCommand(command); }

    /** Copies the packaged config.yml into the data folder unless one is there already. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) config = FileConfiguration.load(new File(dataFolder, "config.yml"));
        return config;
    }
}
