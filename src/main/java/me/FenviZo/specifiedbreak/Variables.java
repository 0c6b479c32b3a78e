/*
 * Holds the break rules in memory, keyed by Material enum name: a block list, each block's type,
 * each block's item list, and the deny message with its on/off switch. loadToPlugin fills these
 * from the data section of config.yml, and saveToConfig writes them back, so the commands and the
 * listener share this one object.
 */
package me.FenviZo.specifiedbreak;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;

public class Variables {
	
	private SpecifiedBreak plugin;

	public List<String> blocks = new ArrayList<String>();
	public HashMap<String,String> type = new HashMap<String,String>();
	public HashMap<String,List<String>> items = new HashMap<String,List<String>>();
	public String msg;
	public Boolean msgEnabled;
	
	public Variables(){
		this.plugin = SpecifiedBreak.instance;
	}
	
	public void addBlock(String b){
		this.blocks.add(b);
	}
	
	public void setType(String b, String t){
		this.type.put(b, t);
	}
	
	public void removeBlock(String b){
		this.blocks.remove(b);
		this.type.remove(b);
		this.items.remove(b);
		// Setting the path to null removes the block's section, which saveToConfig would otherwise
		// keep, since it writes only blocks that are still listed.
		plugin.getConfig().set("data."+b, null);
	}
	
	public void removeItem(String i, String b){
		if(this.items.containsKey(b)==true){
			if(this.items.get(b).contains(i)){
				this.items.get(b).remove(i);
			}
		}
	}

	/**
	 * Copies the current list, appends the item and replaces the entry, so a missing key starts a
	 * one-item list.
	 */
	public void addToItems(String i, String b){
		List<String> itemsB = new ArrayList<String>();
		if(this.items.containsKey(b)){
			for(String s : items.get(b)){
				itemsB.add(s);
			}
		}
		itemsB.add(i);
		this.items.put(b, itemsB);
	}
	
	public void saveToConfig(){
		if(this.blocks == null){
			return;
		}
		for(String s : this.blocks){
			plugin.getConfig().set("data."+s+".type", this.type.get(s));
			plugin.getConfig().set("data."+s+".items", this.items.get(s));
		}
		plugin.saveConfig();
		plugin.reloadConfig();
	}
	
	public void reload(){
		// The collections are cleared first because loadToPlugin appends to them.
		this.blocks.clear();
		this.type.clear();
		this.items.clear();
		loadToPlugin();
	}
	
	public void loadToPlugin(){
		// getKeys(true) returns nested paths such as "IRON_ORE" and "IRON_ORE.type", so keeping
		// only the keys without a dot yields the block names.
		for(String d : plugin.getConfig().getConfigurationSection("data").getKeys(true)){
			if(d.contains(".")){
				continue;
			}else{
				this.blocks.add(d);
			}
		}
		for(String s : this.blocks){
			if(plugin.getConfig().contains("data."+s+".type")){
				this.type.put(s, plugin.getConfig().getString("data."+s+".type"));
			}
		}
		for(String s : this.blocks){
			if(plugin.getConfig().contains("data."+s+".items")){
				List<String> bitems = new ArrayList<String>();
				for(String b : plugin.getConfig().getStringList("data."+s+".items")){
					bitems.add(b);
				}
				this.items.put(s, bitems);
			}
		}
		// Turns & codes into colour codes, so "&b" becomes aqua.
		this.msg = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("cannotBreakMessage"));
		this.msgEnabled = plugin.getConfig().getBoolean("msgEnabled");
	}
}
