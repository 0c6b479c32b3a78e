package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

// Stand-in for the Bukkit API (none can be had here): a plug-in's main class. The server that loads it hands it its description
// and data folder before the plug-in's own constructor runs, so they are known to its field initializers.
public abstract class JavaPlugin implements CommandExecutor {

	private final Server server = Server.loading;
	private final PluginDescriptionFile description = server.description;
	private final File dataFolder = server.dataFolder;
	private FileConfiguration config;

	public Server getServer(){
		return server;
	}

	public PluginDescriptionFile getDescription(){
		return description;
	}

	public File getDataFolder(){
		return dataFolder;
	}

	public FileConfiguration getConfig(){
		if(config == null){
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig(){
		config = FileConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public void saveConfig(){
		dataFolder.mkdirs();
		try{
			getConfig().save(new File(dataFolder, "config.yml"));
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}
}
