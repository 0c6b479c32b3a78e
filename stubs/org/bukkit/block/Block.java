package org.bukkit.block;

import org.bukkit.Material;

// Stand-in for the Bukkit API (none can be had here): a block in the world.
public class Block {

	private final Material type;

	public Block(Material type){
		this.type = type;
	}

	public Material getType(){
		return type;
	}

	public int getTypeId(){
		return type.getId();
	}
}
