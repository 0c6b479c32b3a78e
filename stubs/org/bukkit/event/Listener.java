package org.bukkit.event;

// Stand-in for the Bukkit API (none can be had here).
public interface Listener {
}
