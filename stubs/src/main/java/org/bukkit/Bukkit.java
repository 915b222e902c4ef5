// Stand-in (stubs/) for the Bukkit API: not Bukkit's code. It hands the static calls to the Server stand-in.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    static void setServer(Server running) {
        server = running;
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }

    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }
}
