/*
 * Cancels block breaks according to per-block rules held in the plugin's Variables object, and
 * tells the player why when messages are enabled. A block is checked only if it appears in the
 * blocks list, the type map and the items map. An "only" type lets just the listed held items
 * break it, while any other type forbids the listed items.
 */
package me.FenviZo.specifiedbreak;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;

public class Listener implements org.bukkit.event.Listener{
	
	private SpecifiedBreak plugin;

	/**
	 * Reads the static instance, so it must be constructed after onEnable has set it; vars is
	 * looked up on each event rather than stored here.
	 */
	public Listener(){
		this.plugin = SpecifiedBreak.instance;
	}
	
	@EventHandler
	public void whenPlayerAttemptsToBreakBlock(BlockBreakEvent e){
		Player p = e.getPlayer();
		if(p.hasPermission("specifiedbreak.bypass")||p.getGameMode().equals(GameMode.CREATIVE)){
			// bypassing and creative players are never restricted
		}else{
			String b = e.getBlock().getType().toString();
			String h = p.getItemInHand().getType().toString();

			if(!plugin.vars.blocks.contains(b)){
				return;
			}
			if(!plugin.vars.type.containsKey(b)){
				return;
			}
			if(!plugin.vars.items.containsKey(b)){
				return;
			}
			if(plugin.vars.type.get(b).equals("only")){				
				if(!plugin.vars.items.get(b).contains(h)){
					e.setCancelled(true);
					if(plugin.vars.msgEnabled){
						String message = plugin.vars.msg.replace("%b", typeNameToString(b)).replace("%h", typeNameToString(h));
						p.sendMessage(message);
					}
				}
			}else{
				if(plugin.vars.items.get(b).contains(h)){
					e.setCancelled(true);
					if(plugin.vars.msgEnabled){
						String message = plugin.vars.msg.replace("%b", typeNameToString(b)).replace("%h", typeNameToString(h));
						p.sendMessage(message);
					}
				}
			}
		}
		
		
	}
	
	/**
	 * Turns an enum-style name into words: "IRON_ORE" splits into "IRON" and "ORE" and becomes
	 * "Iron Ore", while "STONE" becomes "Stone".
	 */
	public String typeNameToString(String s){
		if(s.contains("_")){
			String[] split = s.split("_");
			String finalS = "";
			for(int i = 0; i < split.length; i++){
				if(i == 0){
					finalS = finalS+split[i].substring(0,1).toUpperCase()+split[i].substring(1).toLowerCase();
				}else{
					finalS = finalS+" "+split[i].substring(0,1).toUpperCase()+split[i].substring(1).toLowerCase();
				}
			}
			return finalS;
		}else{
			return s.substring(0, 1).toUpperCase()+s.substring(1).toLowerCase();
		}
	}

}
