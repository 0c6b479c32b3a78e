package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

// Stand-in for the Bukkit API (none can be had here): a player breaking a block; the block breaks unless a handler cancels it.
public class BlockBreakEvent {

	private final Block block;
	private final Player player;
	private boolean cancelled;

	public BlockBreakEvent(Block block, Player player){
		this.block = block;
		this.player = player;
	}

	public Block getBlock(){
		return block;
	}

	public Player getPlayer(){
		return player;
	}

	public boolean isCancelled(){
		return cancelled;
	}

	public void setCancelled(boolean cancelled){
		this.cancelled = cancelled;
	}
}
