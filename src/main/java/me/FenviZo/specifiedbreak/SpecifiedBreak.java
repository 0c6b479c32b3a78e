/*
 * Runs the plugin's lifecycle and its commands. On enable it publishes itself through a static
 * field, registers the break listener, writes a default config.yml if none exists and loads the
 * rules into a Variables object. On disable it writes those rules back. Commands that change a
 * rule edit that same Variables object and save it through saveToConfig, and the listener reads
 * the object on every block break. /sb and /specifiedbreak pick a subcommand by argument count and
 * then by name, and /checkitems reports the rule for the block being looked at.
 */
package me.FenviZo.specifiedbreak;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class SpecifiedBreak extends JavaPlugin implements CommandExecutor{
	
	/**
	 * Listener and Variables copy this in their constructors, so both must be created after
	 * onEnable assigns it.
	 */
	public static SpecifiedBreak instance;
	
	public final Logger logger = Logger.getLogger("Minecraft");
	
	/**
	 * Only its existence is checked, to decide whether the default rules are written.
	 */
	private File configFile = new File(this.getDataFolder()+File.separator+"config.yml");
	
	/**
	 * These lists are written to the configuration only when config.yml is missing.
	 */
	public List<String> defaultIronOreItems = new ArrayList<String>();
	public List<String> defaultCobblestoneItems = new ArrayList<String>();
	
	public Variables vars;
	
	public void onEnable(){
		// Must come before new Listener() and new Variables(), which read this field.
		instance = this;
		getServer().getPluginManager().registerEvents(new Listener(), this);
		// Keeps default values from being copied into the saved configuration; the defaults are
		// instead written explicitly below when the file is missing.
		this.getConfig().options().copyDefaults(false);
		defaultIronOreItems.add("DIAMOND_PICKAXE");
		defaultIronOreItems.add("IRON_PICKAXE");
		
		defaultCobblestoneItems.add("IRON_AXE");
		// The example rules let cobblestone be broken only with an iron axe, and iron ore by
		// anything except a diamond or iron pickaxe. The & codes in the message become colours
		// when Variables loads it.
		if(!configFile.exists()){
			FileConfiguration config = this.getConfig();
			config.set("data.COBBLESTONE.type", "only");
			config.set("data.COBBLESTONE.items", defaultCobblestoneItems);
			config.set("data.IRON_ORE.type", "but");
			config.set("data.IRON_ORE.items", defaultIronOreItems);
			
			config.set("msgEnabled", true);
			config.set("cannotBreakMessage", "&bYou cannot break %b with %h silly!");
			
			// Saving and then reloading makes getConfig reflect the written file before Variables
			// reads its data section.
			this.saveConfig();
			this.reloadConfig();
		}
		// Loading comes after the defaults are written, so a fresh install has a data section to
		// read.
		vars = new Variables();
		vars.loadToPlugin();
	}
	
	public void onDisable(){
		// Writes the in-memory rules back to config.yml on shutdown.
		vars.saveToConfig();
		this.saveConfig();
	}
	
    /**
     * Only players are served, both command labels share this handler, and every path ends by
     * returning false.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    	if(!(sender instanceof Player)){
    		sender.sendMessage(ChatColor.RED+"[SpecifiedBreak] We current do not support console commands!");
    		return false;
    	}
    	Player p = (Player) sender;
    	// The specifiedbreak.admin permission is needed for every /sb subcommand, including the
    	// help listing shown when no arguments are given.
    	if(commandLabel.equalsIgnoreCase("specifiedbreak")||commandLabel.equalsIgnoreCase("sb")){
    		if(!p.hasPermission("specifiedbreak.admin")){
    			p.sendMessage(ChatColor.RED+"[SpecifiedBreak] No permissions!");
    			return false;
    		}
    		if(args.length == 0){
    			p.sendMessage(ChatColor.GREEN+"=== SpecifiedBreak Commands ===");
    			p.sendMessage(ChatColor.AQUA+"/sb getname - "+ChatColor.DARK_AQUA+"View the name for the block you are looking at");
    			p.sendMessage(ChatColor.AQUA+"/sb additem hand - "+ChatColor.DARK_AQUA+"Look at a block holding an item to add that item to the blocks item list");
    			p.sendMessage(ChatColor.AQUA+"/sb additem <block_name> <item_name> - "+ChatColor.DARK_AQUA+"Add an item to the list of items for a block");
    			p.sendMessage(ChatColor.AQUA+"/sb addblock <block_name> <only/but> - "+ChatColor.DARK_AQUA+"Add a block to the config and set its type");
    			p.sendMessage(ChatColor.AQUA+"/sb settype <block_name> <type> - "+ChatColor.DARK_AQUA+"Set a block to a type of listing. See BukkitDev for more info");
    			p.sendMessage(ChatColor.AQUA+"/sb removeitem <block_name> <item_name> - "+ChatColor.DARK_AQUA+"Remove a item from a block");
    			p.sendMessage(ChatColor.AQUA+"/sb removeblock <block_name> - "+ChatColor.DARK_AQUA+"Remove a item from a block");
    			p.sendMessage(ChatColor.AQUA+"/sb updateconfig - "+ChatColor.DARK_AQUA+"Update config with hashed information");
    			return false;
    		}
    		if(args.length == 1){
    			if(args[0].equalsIgnoreCase("getname")){
    	            // Looks up to 10 blocks along the player's line of sight; the reported name is
    	            // the Material enum name that every rule uses as its key.
    	            Block b = p.getTargetBlock(null, 10);
    	            p.sendMessage(ChatColor.AQUA+"[SpecifiedBreak] You are looking at: "+ChatColor.RED+b.getType().toString());
        			return false;
    			}else if(args[0].equalsIgnoreCase("hashmap")){
    				p.sendMessage("blocks: "+vars.blocks);
    				p.sendMessage("type: "+vars.type);
    				p.sendMessage("items: "+vars.items);
    			}else if(args[0].equalsIgnoreCase("updateconfig")){
    				// Writes the in-memory rules to config.yml without changing them.
    				vars.saveToConfig();
    			}else{
    				p.sendMessage(ChatColor.RED+"[SpecifiedBreak] View commands with "+ChatColor.AQUA+"/sb");
    			}
    		}else if(args.length == 2){
    			if(args[0].equalsIgnoreCase("additem")){
        			// Uses the block being looked at and the held item. A block not yet configured
        			// is added with type "only", so the held item becomes its one allowed tool: an
        			// unconfigured STONE looked at while holding IRON_PICKAXE ends up with "only
        			// IRON_PICKAXE".
        			if(args[1].equalsIgnoreCase("hand")){
	        			Block b = p.getTargetBlock(null, 10);
	        			ItemStack i = p.getItemInHand();
	        			if(b != null){
	        	            if(!vars.blocks.contains(b.getType().toString())){
	        	            	vars.blocks.add(b.getType().toString());
	        	            	p.sendMessage(ChatColor.BLUE+"[SpecifiedBreak] Added "+b.getType().toString()+" to the configuration.");
	        	            }
	        	            if(!vars.type.containsKey(b.getType().toString())){
	        	            	vars.type.put(b.getType().toString(), "only");
	        	            	p.sendMessage(ChatColor.BLUE+"[SpecifiedBreak] Set "+b.getType().toString()+"'s type to only.");
	        	            }
	        	            // A duplicate item ends the command before anything is saved.
	        	            if(vars.items.containsKey(b.getType().toString())){
	        	            	if(vars.items.get(b.getType().toString()).contains(i.getType().toString())){
	        	            		p.sendMessage(ChatColor.BLUE+"[SpecifiedBreak] Item already set to "+
	        	                            b.getType().toString()+"'s item list.");
	        	            		return false;
	        	            	}
	        	            }
    	                    // addToItems replaces the block's list with a new one, and then the
    	                    // whole rule set is saved and reloaded.
    	                    vars.addToItems(i.getType().toString(), b.getType().toString());
    	                    vars.saveToConfig();
    	            		p.sendMessage(ChatColor.BLUE+"[SpecifiedBreak] Added "+i.getType().toString()+" to "+
    	                            b.getType().toString()+"'s item list!");	
	        	            return false;
	        			}
        			}else{
        				p.sendMessage(ChatColor.AQUA+"/sb additem hand - Look at a block holding an item to add that item to the blocks item list");
    	                return false;
        			}
    			}else if(args[0].equalsIgnoreCase("removeblock")){
    				if(args[1] == null){
    					p.sendMessage(ChatColor.AQUA + "/sb removeblock <block_name> - Remove a block");
    					return false;
    				}
    				// matchMaterial uppercases the argument, so "iron_ore" resolves to IRON_ORE,
    				// and toString gives the same form as the stored keys.
    				if(Material.matchMaterial(args[1]) == null){
    					p.sendMessage(ChatColor.RED+"[SpecifiedBreak] Unable to find block "+args[1]);
    					return false;
    				}
    				
    				Material block = Material.matchMaterial(args[1]);
    				
    				if(!vars.blocks.contains(block.toString())){
    					p.sendMessage(ChatColor.RED+"[SpecifiedBreak] Block not in configuration!");
    					return false;
    				}
    				// Drops the block from all three collections and clears its data section, so
    				// the save below does not write it again.
    				vars.removeBlock(block.toString());
    				vars.saveToConfig();
    				p.sendMessage(ChatColor.BLUE+"[SpecifiedBreak] Removed "+block.toString()+" from the configuration.");
    				
    			}else{
    				p.sendMessage(ChatColor.RED+"[SpecifiedBreak] View commands with "+ChatColor.AQUA+"/sb");
    			}
    		}else if(args.length == 3){
    			// Adds the block with a type but no items. The listener skips the block until an
    			// item is added, because it requires an items entry.
    			if(args[0].equalsIgnoreCase("addblock")){
    				if(args[1] == null || args[2] == null){
    					p.sendMessage(ChatColor.AQUA + "/sb addblock <block_name> <only/but> - Add a block to the config and set its type");
    					return false;
    				}
    				if(Material.matchMaterial(args[1])==null){
    					p.sendMessage(ChatColor.RED+"[SpecifiedBreak] Unable to find block! Look at a block and type /sb getname to find the exact block name!");
    					return false;
    				}
    				// The type is compared case-sensitively, so "Only" is rejected.
    				if(!args[2].equals("only") && !args[2].equals("but")){
    					p.sendMessage(ChatColor.RED+"[SpecifiedBreak] Acceptable values: only, but");
    				}else{
	    				Material m = Material.matchMaterial(args[1]);
	    				if(m != null){
	    					// An existing block is refused here, so its type changes only through
	    					// settype.
	    					if(vars.blocks.contains(m.toString())){
	    						p.sendMessage(ChatColor.RED+"[SpecifiedBreak] Block already in configuration!");
	    					return false;
	    					}else{
	    						if(!vars.blocks.contains(m.toString())){
	    							vars.blocks.add(m.toString());
	    						}
	    		            	if(!vars.type.containsKey(m.toString())){
	    		            		vars.type.put(m.toString(), args[2]);
	    		            	}
	    		            	vars.saveToConfig();
	    		            	p.sendMessage(ChatColor.BLUE+"[SpecifiedBreak] Added "+m.toString()+" to blocks with the type "+args[2]+".");
	    		            	return false;
	    					}
	    				}
    				}
    			}else if(args[0].equalsIgnoreCase("settype")){
    				// Only blocks already in the blocks list can be retyped, and the stored type
    				// is overwritten with the given value.
    				if(args[1] == null || args[2] == null){
    					p.sendMessage(ChatColor.AQUA + "/sb settype <block_name> <type> - Set a block to a type of listing. See BukkitDev for more info");
    					return false;
    				}
    				if(Material.matchMaterial(args[1])==null){
    					p.sendMessage(ChatColor.RED+"[SpecifiedBreak] Unable to find block " + args[1]);
    					return false;
    				}
    				if(!args[2].equals("only") && !args[2].equals("but")){
    					p.sendMessage(ChatColor.RED+"[SpecifiedBreak] Acceptable values: only, but");
    				}else{
	    				Material m = Material.matchMaterial(args[1]);
	    				if(m != null){
	    					if(!vars.blocks.contains(m.toString())){
	    						p.sendMessage(ChatColor.RED+"[SpecifiedBreak] Block not in configuration!");
	    						return false;
	    					}else{
	    		            	if(!vars.type.containsKey(m.toString())){
	    		            		vars.type.put(m.toString(), args[2]);
	    		            	}
	    		            	vars.setType(m.toString(), args[2]);
	    		            	vars.saveToConfig();
	    		            	p.sendMessage(ChatColor.BLUE+"[SpecifiedBreak] Set "+m.toString()+" to type "+args[2]+".");
	    		            	return false;
	    					}
	    				}
    				}
    			}else if(args[0].equalsIgnoreCase("additem")){
    				if(args[1] == null || args[2] == null){
    					p.sendMessage(ChatColor.AQUA + "/sb additem <block_name> <item_name> - Add an item to the list of items for a block");
    					return false;
    				}
    				if(Material.matchMaterial(args[1]) == null){
    					p.sendMessage(ChatColor.RED+"[SpecifiedBreak] Unable to find block " + args[1]);
    					return false;
    				}
    				if(Material.matchMaterial(args[2]) == null){
    					p.sendMessage(ChatColor.RED+"[SpecifiedBreak] Unable to find item " + args[2]);
    					return false;
    				}
    	            Material block = Material.matchMaterial(args[1]);
    	            Material item = Material.matchMaterial(args[2]);
	    			// The block must already have both a list entry and a type, which addblock or
	    			// "additem hand" create.
	    			if(!vars.blocks.contains(block.toString())){
	    				p.sendMessage(ChatColor.RED+"[SpecifiedBreak] Block not in configuration!");
	    				return false;
	    			}
	    			if(!vars.type.containsKey(block.toString())){
	    				p.sendMessage(ChatColor.RED+"[SpecifiedBreak] Block type not set in configuration. See /sb settype");
	    				return false;
	    			}
	    			if(vars.items.containsKey(block.toString())){
	    				if(vars.items.get(block.toString()).contains(item.toString())){
	    					p.sendMessage(ChatColor.BLUE+"[SpecifiedBreak] Item already set to "+block.toString()+"'s item list.");
	    					return false;
	    				}
	    			}
	    			vars.addToItems(item.toString(), block.toString());
	    			vars.saveToConfig();
	    			p.sendMessage(ChatColor.BLUE+"[SpecifiedBreak] Added "+item.toString()+" to "+block.toString()+"'s item list.");
	    			return false;
    			}else if(args[0].equalsIgnoreCase("removeitem")){
    				if(args[1] == null || args[2] == null){
    					p.sendMessage(ChatColor.AQUA + "/sb removeitem <block_name> <item_name> - Remove an item from a block");
    					return false;
    				}
    				if(Material.matchMaterial(args[1]) == null){
    					p.sendMessage(ChatColor.RED+"[SpecifiedBreak] Unable to find block " + args[1]);
    					return false;
    				}
    				if(Material.matchMaterial(args[2]) == null){
    					p.sendMessage(ChatColor.RED+"[SpecifiedBreak] Unable to find item " + args[2]);
    					return false;
    				}
    	            Material block = Material.matchMaterial(args[1]);
    	            Material item = Material.matchMaterial(args[2]);
	    			// The item is removed only if it is in the block's list; the block, its type
	    			// and its other items stay.
	    			if(!vars.blocks.contains(block.toString())){
	    				p.sendMessage(ChatColor.RED+"[SpecifiedBreak] Block not in configuration!");
	    				return false;
	    			}
	    			if(!vars.type.containsKey(block.toString())){
	    				p.sendMessage(ChatColor.RED+"[SpecifiedBreak] Block type not set in configuration. See /sb settype");
	    				return false;
	    			}
	    			vars.removeItem(item.toString(), block.toString());
	    			vars.saveToConfig();
	    			p.sendMessage(ChatColor.BLUE+"[SpecifiedBreak] Removed "+item.toString()+" from "+block.toString()+"'s item list.");
	    			return false;
    			}else{
    				p.sendMessage(ChatColor.RED+"[SpecifiedBreak] View commands with "+ChatColor.AQUA+"/sb");
    			}
    		}
    	}
    	// A separate command with its own permission, specifiedbreak.check, that reads the rules
    	// but changes nothing.
    	if(commandLabel.equalsIgnoreCase("checkitems")){
    		if(!p.hasPermission("specifiedbreak.check")){
    			p.sendMessage(ChatColor.RED+"[SpecifiedBreak] No permissions!");
    			return false;
    		}
    		if(args.length != 0){
    			p.sendMessage(ChatColor.RED+"[SpecifiedBreak] Usage: /checkitems");
    			return false;
    		}
            // Uses the same line-of-sight lookup as getname, and a block with no list entry or no
            // type is reported as unrestricted.
            Block b = p.getTargetBlock(null, 10);
            if(!vars.blocks.contains(b.getType().toString())){
            	p.sendMessage(ChatColor.DARK_AQUA+"[SpecifiedBreak] Block "+ChatColor.RED+b.getType().toString()+ChatColor.DARK_AQUA+" has no restrictions.");
            	return false;
            }
            if(!vars.type.containsKey(b.getType().toString())){
            	p.sendMessage(ChatColor.DARK_AQUA+"[SpecifiedBreak] Block "+ChatColor.RED+b.getType().toString()+ChatColor.DARK_AQUA+" has no restrictions.");
            	return false;
            }
            String t = vars.type.get(b.getType().toString());
            // Matches the listener: "only" lists the allowed items and any other type lists the
            // forbidden ones. A block without an items entry gets no reply.
            if(t.equals("only")){
	            if(vars.items.containsKey(b.getType().toString())){
	                p.sendMessage(ChatColor.DARK_AQUA+"[SpecifiedBreak] Block "+ChatColor.RED+b.getType().toString()+ChatColor.DARK_AQUA+" can only be broken by: "+ChatColor.RED+vars.items.get(b.getType().toString()));
	                return false;
	            }
            }else{
	            if(vars.items.containsKey(b.getType().toString())){
	                p.sendMessage(ChatColor.DARK_AQUA+"[SpecifiedBreak] Block "+ChatColor.RED+b.getType().toString()+ChatColor.DARK_AQUA+" can be broken by anything but: "+ChatColor.RED+vars.items.get(b.getType().toString()));
	                return false;
	            }
            }
    	}
		return false;
    }

}
