package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the Bukkit API (none can be had here): whoever sends a command; every message it receives is printed, marked with its name, and kept in messages.
public abstract class CommandSender {

	public final List<String> messages = new ArrayList<String>();
	private final String name;

	protected CommandSender(String name){
		this.name = name;
	}

	public void sendMessage(String message){
		messages.add(message);
		System.out.println("["+name+"] "+message);
	}

	public abstract boolean hasPermission(String permission);
}
