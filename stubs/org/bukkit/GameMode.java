package org.bukkit;

// Stand-in for the Bukkit API (none can be had here).
public enum GameMode {
	/**
	 * Bukkit also has ADVENTURE and SPECTATOR.
	 */
	SURVIVAL, CREATIVE
}
