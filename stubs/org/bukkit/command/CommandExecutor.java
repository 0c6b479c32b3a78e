package org.bukkit.command;

// Stand-in for the Bukkit API (none can be had here).
public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
