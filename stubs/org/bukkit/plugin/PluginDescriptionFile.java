/*
 * Reads plugin.yml with no check for a name or main, unlike Bukkit, which throws
 * InvalidDescriptionException when either is missing.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

// Stand-in for the Bukkit API (none can be had here): a plug-in's plugin.yml.
public class PluginDescriptionFile {

	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream stream){
		this.yaml = new Yaml().load(stream);
	}

	public String getName(){
		return (String) yaml.get("name");
	}

	public String getMain(){
		return (String) yaml.get("main");
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands(){
		return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", new LinkedHashMap<String, Object>());
	}
}
