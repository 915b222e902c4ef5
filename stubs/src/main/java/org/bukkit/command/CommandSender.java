// Stand-in (stubs/) for the Bukkit API: not Bukkit's code.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);
}
