/*
 * A runnable class that loads one plug-in and plays one player and the console, unlike Bukkit,
 * where Server is an interface; the static loading field hands this server to the plug-in's field
 * initializers.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/*
 * Stand-in for a Minecraft server (none can be had here). It loads one plug-in from its jar, or from a folder of classes,
 * through the plug-in's plugin.yml, with the folder named after the plug-in beside it as its data folder, then lets a person
 * type at it as one player and as the console:
 *   java -cp "target/classes:target/lib/*" org.bukkit.Server target/SpecifiedBreak.jar
 */
public class Server {

	public static Server loading;

	public final PluginManager pluginManager = new PluginManager();
	public final Player player = new Player("player");
	public final ConsoleCommandSender console = new ConsoleCommandSender();
	public PluginDescriptionFile description;
	public File dataFolder;
	public JavaPlugin plugin;

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	// the plug-in's own classes come from its jar first; the API's, from the server
	public void load(File source, File pluginsFolder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[]{source.toURI().toURL()}, Server.class.getClassLoader()){
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized(getClassLoadingLock(name)){
					Class<?> c = findLoadedClass(name);
					if(c == null && !name.startsWith("org.bukkit.") && findResource(name.replace('.', '/')+".class") != null){
						c = findClass(name);
					}
					return c != null ? c : super.loadClass(name, resolve);
				}
			}
		};
		try(InputStream in = loader.findResource("plugin.yml").openStream()){
			description = new PluginDescriptionFile(in);
		}
		dataFolder = new File(pluginsFolder, description.getName());
		loading = this;
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	// a command line such as "sb additem stone iron_pickaxe", to the plug-in's command whose name or alias is its label
	public void dispatch(CommandSender sender, String line){
		String[] words = line.trim().split("\\s+");
		for(Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()){
			List<?> aliases = (List<?>) command.getValue().getOrDefault("aliases", new ArrayList<Object>());
			if(command.getKey().equalsIgnoreCase(words[0]) || aliases.contains(words[0].toLowerCase())){
				// The boolean that onCommand returns is dropped here, unlike Bukkit, which sends
				// the command's usage text from plugin.yml when it is false.
				plugin.onCommand(sender, new Command(command.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command: "+words[0]);
	}

	public BlockBreakEvent breakBlock(){
		BlockBreakEvent event = new BlockBreakEvent(player.getTargetBlock(null, 10), player);
		pluginManager.callEvent(event);
		return event;
	}

	public void type(String line){
		String[] words = line.split("\\s+", 2);
		String arg = words.length > 1 ? words[1] : "";
		if(words[0].equals("hold") || words[0].equals("look")){
			Material m = Material.matchMaterial(arg);
			if(m == null){
				System.out.println("Unknown material: "+arg);
			}else if(words[0].equals("hold")){
				player.setItemInHand(new ItemStack(m));
				System.out.println("player holds "+m);
			}else{
				player.setTargetBlock(new Block(m));
				System.out.println("player looks at "+m);
			}
		}else if(words[0].equals("gamemode")){
			for(GameMode mode : GameMode.values()){
				if(mode.name().equalsIgnoreCase(arg)){
					player.setGameMode(mode);
				}
			}
			System.out.println("player's game mode: "+player.getGameMode());
		}else if(words[0].equals("perm")){
			player.addPermission(arg);
			System.out.println("player has the permission "+arg);
		}else if(words[0].equals("break")){
			BlockBreakEvent event = breakBlock();
			System.out.println(event.isCancelled() ? "The break of "+event.getBlock().getType()+" was cancelled." : "player broke "+event.getBlock().getType());
		}else if(line.startsWith("/")){
			dispatch(player, line.substring(1));
		}else{
			dispatch(console, line);
		}
	}

	public static void main(String[] args) throws Exception {
		File jar = new File(args[0]).getAbsoluteFile();
		Server server = new Server();
		server.load(jar, jar.getParentFile());
		System.out.println("Loaded "+server.description.getName()+" with its data folder "+server.dataFolder+". Type hold, look, gamemode, perm, break, /command, a console command, or stop.");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null && !line.trim().equals("stop");){
			if(!line.trim().isEmpty()){
				server.type(line.trim());
			}
		}
		server.plugin.onDisable();
		System.out.println("Stopped.");
	}
}
