package org.bukkit.command;

// Stand-in for the Bukkit API (none can be had here): the server's console, which has every permission.
public class ConsoleCommandSender extends CommandSender {

	public ConsoleCommandSender(){
		super("console");
	}

	public boolean hasPermission(String permission){
		return true;
	}
}
