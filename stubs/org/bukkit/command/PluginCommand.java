// Stand-in for the Bukkit API (org.bukkit.command.PluginCommand), for running B1Guard without a
// Minecraft server: a command that a plugin declares in its plugin.yml.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    /**
     * Runs the command for the sender, as a server does once it has split the line into label
     * and arguments.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Bukkit throws CommandException here; this stub only messages the sender and returns
        // false.
        if (!owner.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + label + "': plugin " + owner.getName() + " is disabled");
            return false;
        }
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    /**
     * No completer can be set here, so the executor is asked when it is also a TabCompleter.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        if (!(executor instanceof TabCompleter)) return new ArrayList<>();
        return ((TabCompleter) executor).onTabComplete(sender, this, alias, args);
    }
}
