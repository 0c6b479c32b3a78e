package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

// Stand-in for the Bukkit API (none can be had here): a player, in survival, with an empty hand, looking at AIR, with no permission until one is added.
public class Player extends CommandSender {

	private final Set<String> permissions = new HashSet<String>();
	private GameMode gameMode = GameMode.SURVIVAL;
	private ItemStack itemInHand = new ItemStack(Material.AIR);
	private Block targetBlock = new Block(Material.AIR);

	public Player(String name){
		super(name);
	}

	public GameMode getGameMode(){
		return gameMode;
	}

	public void setGameMode(GameMode gameMode){
		this.gameMode = gameMode;
	}

	public ItemStack getItemInHand(){
		return itemInHand;
	}

	public void setItemInHand(ItemStack itemInHand){
		this.itemInHand = itemInHand;
	}

	public Block getTargetBlock(Set<Material> transparent, int maxDistance){
		return targetBlock;
	}

	public void setTargetBlock(Block targetBlock){
		this.targetBlock = targetBlock;
	}

	public boolean hasPermission(String permission){
		return permissions.contains(permission);
	}

	public void addPermission(String permission){
		permissions.add(permission);
	}
}
