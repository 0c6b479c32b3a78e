/*
 * Registers the break listener, writes default settings on first start, and handles the /sp
 * command that edits the per-block tool whitelist. The whitelist is stored in the plugin
 * configuration as "data.<block id>" lists of item ids. Command handlers read a list, change it,
 * set it back, then save and reload, so the file and the in-memory config agree before the
 * listener next reads them. Every subcommand, including help, first requires the sp.reload
 * permission.
 */
package me.FenviZo.sp;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin {

    /**
     * Logs through the shared "Minecraft" logger, not the plugin's own logger.
     */
    public final Logger logger = Logger.getLogger("Minecraft");
    public static main plugin;
    /**
     * Created during field initialization with this plugin as its owner; it only receives events
     * after onEnable registers it.
     */
    public final InteractListener1 bl = new InteractListener1(this);
    public List<String> allaxes = Arrays.asList("258", "271", "275", "279", "286");
    public List<String> allpicks = Arrays.asList("257", "270", "274", "278", "285");
    public List<String> allswords = Arrays.asList("267", "268", "272", "276", "283");
    public List<String> allhoes = Arrays.asList("290", "291", "292", "293", "294");
    public List<String> allshovels = Arrays.asList("256", "269", "273", "277", "284");
    /**
     * Filled in onEnable from "key:value" strings under "data" and printed by "/sp test"; the
     * command handlers edit the configuration, not this map.
     */
    public final HashMap<String, String> config = new HashMap<String, String>();

    public void onEnable() {

        PluginManager pm = this.getServer().getPluginManager();
        pm.registerEvents(bl, this);
        PluginDescriptionFile pdffile = this.getDescription();
        logger.info(pdffile.getName() + " Has been enabled!");

        // Defaults bundled with the plugin are not copied into the saved file; the first-start
        // values below are set explicitly instead.
        getConfig().options().copyDefaults(false);

        // The path is resolved against the server process's working directory.
        File file = new File("plugins" + File.separator + "SpecifiedBreak" + File.separator + "config.yml");
        if (file.exists() == false) {

            logger.info(pdffile.getName() + " - " + "INFO" + " - " + "Config file not found! Creating...");

            // This local variable hides the HashMap field of the same name and refers to the live
            // plugin configuration.
            FileConfiguration config = this.getConfig();

            config.set("creativeBypass", true);

            config.set("ShowCannotBreakNotification", true);

            // Seed whitelist: block id 4 may be broken only with item 278 or 257, stored as
            // strings.
            List<String> listOfStrings = Arrays.asList("278", "257");

            config.set("data.4", listOfStrings);

            logger.info(pdffile.getName() + " - " + "INFO" + " - " + "Config file successfully created!");
        }

        // Runs whether or not the file existed, so seeded values reach disk on first start and an
        // existing file is rewritten from the loaded config.
        this.saveConfig();

        // Each entry must contain a colon, because index 1 is read without a length check. Text
        // before the first colon becomes the key and the next segment the value, so "a:b:c" stores
        // a -> b.
        for (String s : this.getConfig().getStringList("data")) {
            config.put(s.split(":")[0], s.split(":")[1]);
        }
    }

    public void onDisable() {

        PluginDescriptionFile pdffile = this.getDescription();
        logger.info(pdffile.getName() + " Has been disabled!");
    }

    /**
     * Dispatches /sp on its first argument: no argument shows help, and reload, settool, settoole,
     * removetool and test have their own branches. Other words get no reply. The label is matched
     * case-insensitively.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        // Without sp.reload the sender gets nothing from this method, whatever the subcommand.
        if ((commandLabel.equalsIgnoreCase("sp")) && (sender.hasPermission("sp.reload"))) {

            if (args.length == 0) {

                // Console and non-console senders receive the same help lines.
                if (sender instanceof ConsoleCommandSender) {

                    sender.sendMessage(ChatColor.BLUE + "[Specified Break Commands]");

                    sender.sendMessage(ChatColor.AQUA + "/sp reload");

                    sender.sendMessage(ChatColor.AQUA + "/sp settool (block id) (tool id)");

                    sender.sendMessage(ChatColor.AQUA + "/sp settoole");

                    sender.sendMessage(ChatColor.AQUA + "/sp removetool");

                } else if (!(sender instanceof ConsoleCommandSender)) {

                    sender.sendMessage(ChatColor.BLUE + "[Specified Break Commands]");

                    sender.sendMessage(ChatColor.AQUA + "/sp reload");

                    sender.sendMessage(ChatColor.AQUA + "/sp settool (block id) (tool id)");

                    sender.sendMessage(ChatColor.AQUA + "/sp settoole");

                    sender.sendMessage(ChatColor.AQUA + "/sp removetool");
                }

            } else if (args[0].equalsIgnoreCase("reload")) {

                if (sender instanceof ConsoleCommandSender) {

                    // Re-reads config.yml from disk, discarding in-memory edits that were never
                    // saved.
                    this.reloadConfig();

                    sender.sendMessage(ChatColor.BLUE + "[Specified Break]");

                    sender.sendMessage(ChatColor.AQUA + "Config file reloaded!");

                } else if (!(sender instanceof ConsoleCommandSender)) {

                    this.reloadConfig();

                    sender.sendMessage(ChatColor.BLUE + "[Specified Break]");

                    sender.sendMessage(ChatColor.AQUA + "Config file reloaded!");
                }

            } else if (args[0].equalsIgnoreCase("settool")) {

                // Console is refused with a message; senders that are neither console nor a player
                // get no reply.
                if (sender instanceof ConsoleCommandSender) {

                    sender.sendMessage(ChatColor.BLUE + "[Specified Break]");

                    sender.sendMessage(ChatColor.RED + "Cannot run command! You are not a player!");

                } else if (sender instanceof Player) {

                    if (sender.hasPermission("sp.settool")) {

                        Player player = (Player) sender;

                        // Needs exactly three arguments: settool, block id, tool id. Fewer or more
                        // only prints usage.
                        if (args.length < 3) {

                            player.sendMessage(ChatColor.BLUE + "[Specified Break]");

                            player.sendMessage(ChatColor.AQUA + "/sp settool (block id) (tool id) - Add a tool to the whitelist of a block");

                            player.sendMessage(ChatColor.AQUA + "/sp settoole - Look at a block, holding the tool, and it will add the to whitelist of the block");
                        } else if (args.length == 3) {

                            // Ids are kept as the typed strings and not checked to be numbers.
                            // "/sp settool 4 278" writes under data.4 and compares against the
                            // text "278".
                            String block = args[1];

                            String tool = args[2];

                            // An existing list is extended; a tool already on it is detected by
                            // string equality and not added twice.
                            if (this.getConfig().contains("data." + block)) {

                                if (this.getConfig().getStringList("data." + block).contains(tool)) {

                                    player.sendMessage(ChatColor.RED + "Tool already in the blocks whitelist!");
                                } else {

                                    List<String> list = this.getConfig().getStringList("data." + block);

                                    list.add(tool);

                                    this.getConfig().set("data." + block, list);
                                }
                            } else {

                                List<String> Tools = Arrays.asList(tool);

                                this.getConfig().set("data." + block, Tools);

                            }

                            // Saving must come before reloading, or the reload would drop the
                            // change just made in memory.
                            this.saveConfig();

                            this.reloadConfig();

                            player.sendMessage(ChatColor.DARK_PURPLE + "Added tool " + tool + " to the whitelist of block " + block + "!");

                        } else if (args.length > 3) {

                            player.sendMessage(ChatColor.BLUE + "[Specified Break]");

                            player.sendMessage(ChatColor.AQUA + "/sp settool (block id) (tool id) - Add a tool to the whitelist of a block");

                            player.sendMessage(ChatColor.AQUA + "/sp settoole - Look at a block, holding the tool, and it will add the to whitelist of the block");

                        }
                    } else {

                        sender.sendMessage(ChatColor.RED + "No Permissions!");

                    }
                }
            } else if (args[0].equalsIgnoreCase("settoole")) {

                if (!(sender instanceof Player)) {

                    sender.sendMessage(ChatColor.BLUE + "[Specified Break]");

                    sender.sendMessage(ChatColor.RED + "Cannot run command! You are not a player!");

                } else if (sender.hasPermission("sp.settoole")) {

                    Player player = (Player) sender;

                    // Uses the item in hand and the block the player looks at within 5 blocks;
                    // passing null for the transparent set lets the search see through air only.
                    int tool = player.getItemInHand().getTypeId();

                    int block = player.getTargetBlock(null, 5).getTypeId();

                    if (this.getConfig().contains("data." + block)) {

                        // Stored ids are compared as strings, so the int tool id is converted
                        // first; a block with no list instead gets a new list holding the Integer
                        // id.
                        if (this.getConfig().getStringList("data." + block).contains(Integer.toString(tool))) {

                            player.sendMessage(ChatColor.RED + "Tool already in the blocks whitelist!");
                        } else {

                            List<String> list = this.getConfig().getStringList("data." + block);

                            list.add(Integer.toString(tool));

                            this.getConfig().set("data." + block, list);
                        }
                    } else {

                        List<Integer> Tools = Arrays.asList(tool);

                        this.getConfig().set("data." + block, Tools);

                    }

                    this.saveConfig();

                    this.reloadConfig();

                    player.sendMessage(ChatColor.DARK_PURPLE + "Added tool " + tool + " to the whitelist of block " + block + "!");

                    // Extra arguments do not stop the add; the usage lines follow the success
                    // message.
                    if (args.length > 1) {

                        player.sendMessage(ChatColor.BLUE + "[Specified Break]");

                        player.sendMessage(ChatColor.AQUA + "/sp settool (block id) (tool id) - Add a tool to the whitelist of a block");

                        player.sendMessage(ChatColor.AQUA + "/sp settoole - Look at a block, holding the tool, and it will add the to whitelist of the block");

                    }

                } else {

                    sender.sendMessage(ChatColor.RED + "No Permissions!");

                }
            } else if (args[0].equalsIgnoreCase("removetool")) {

                if (!(sender instanceof Player)) {

                    sender.sendMessage(ChatColor.BLUE + "[Specified Break]");

                    sender.sendMessage(ChatColor.RED + "Cannot run command! You are not a player!");

                } else if (sender.hasPermission("sp.removetool")) {

                    Player player = (Player) sender;

                    if (args.length < 3) {

                        player.sendMessage(ChatColor.BLUE + "[Specified Break]");

                        player.sendMessage(ChatColor.AQUA + "/sp removetool (block id) (tool id) - Remove a tool from the whitelist of a block");

                    } else if (args.length == 3) {

                        String block = args[1];

                        String tool = args[2];

                        // A block with no key yields an empty list, so this message covers both an
                        // unknown block and a tool missing from its list.
                        if (this.getConfig().getStringList("data." + block).contains(tool) == true) {

                            List<String> list = this.getConfig().getStringList("data." + block);

                            list.remove(tool);

                            this.getConfig().set("data." + block, list);

                            player.sendMessage(ChatColor.DARK_PURPLE + "Removed tool " + tool + " from the whitelist of block " + block + "!");

                            // Example: with data.4 = [278, 257], removing 278 leaves [257].
                            // Removing 257 then leaves [], and setting the key to null deletes it,
                            // so the listener stops restricting block 4.
                            if (list.isEmpty()) {

                                this.getConfig().set("data." + block, null);

                                player.sendMessage(ChatColor.DARK_PURPLE + "List for block " + block + " is " + ChatColor.RED + "empty. " + ChatColor.DARK_PURPLE + "Deleted List.");

                            }

                        } else {

                            player.sendMessage(ChatColor.RED + "No whitelist set for block!");

                        }

                        // Save and reload run even when nothing was removed.
                        this.saveConfig();

                        this.reloadConfig();

                    } else if (args.length > 3) {

                        player.sendMessage(ChatColor.BLUE + "[Specified Break]");

                        player.sendMessage(ChatColor.AQUA + "/sp removetool (block id) (tool id) - Remove a tool from the whitelist of a block");

                    }
                } else {

                    sender.sendMessage(ChatColor.RED + "No Permissions!");
                }

            } else if (args[0].equalsIgnoreCase("test")) {

                // Shows the map built in onEnable; needs only the sp.reload permission checked
                // above.
                sender.sendMessage("HashMap: " + config);

            }
        }

        // Every path returns false, which Bukkit treats as a failed command and follows with the
        // command's usage message.
        return false;
    }
}
