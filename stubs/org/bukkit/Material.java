package org.bukkit;

// Stand-in for the Bukkit API (none can be had here): the blocks and items that SpecifiedBreak and its defaults name, with their numeric ids.
public enum Material {
	AIR(0), STONE(1), DIRT(3), COBBLESTONE(4), IRON_ORE(15), IRON_PICKAXE(257), IRON_AXE(258), STONE_PICKAXE(274), DIAMOND_PICKAXE(278);

	private final int id;

	Material(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public static Material matchMaterial(String name){
		for(Material m : values()){
			if(m.name().equalsIgnoreCase(name)){
				return m;
			}
		}
		return null;
	}
}
