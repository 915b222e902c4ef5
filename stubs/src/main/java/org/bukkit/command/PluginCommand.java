// Stand-in (stubs/) for the Bukkit API: not Bukkit's code. A command from plugin.yml.
package org.bukkit.command;

public final class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** An executor that answers false sends the sender the usage from plugin.yml. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean handled = executor.onCommand(sender, this, label, args);
        if (!handled) sender.sendMessage(usage.replace("<command>", label));
        return handled;
    }
}
