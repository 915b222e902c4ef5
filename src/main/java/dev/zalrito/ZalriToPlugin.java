package dev.zalrito;

import dev.zalrito.command.ShameCommand;
import dev.zalrito.database.DatabaseManager;
import dev.zalrito.listener.QuitListener;
import dev.zalrito.manager.PendingBanManager;

import org.bukkit.plugin.java.JavaPlugin;

public final class ZalriToPlugin extends JavaPlugin {
    private DatabaseManager databaseManager;
    private PendingBanManager banManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        databaseManager = new DatabaseManager(this);
        databaseManager.open();
        banManager = new PendingBanManager(this);
        getServer().getPluginManager().registerEvents(new QuitListener(banManager), this);
        getCommand("shame").setExecutor(new ShameCommand(this, banManager));
    }

    @Override
    public void onDisable() {
        // Everyone still being shamed is banned before the database closes.
        banManager.finishAll();
        databaseManager.close();
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    /** Turns &-colour codes such as "&c" into the §-codes that the client shows. */
    public String colorize(String text) {
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }
}
