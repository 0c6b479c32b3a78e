package org.bukkit.inventory;

import org.bukkit.Material;

// Stand-in for the Bukkit API (none can be had here): the item a player holds.
public class ItemStack {

	private final Material type;

	public ItemStack(Material type){
		this.type = type;
	}

	public Material getType(){
		return type;
	}

	public int getTypeId(){
		return type.getId();
	}
}
