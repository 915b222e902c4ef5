// Stand-in (stubs/) for the Bukkit API: not Bukkit's code.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
