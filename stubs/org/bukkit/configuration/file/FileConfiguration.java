package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// Stand-in for the Bukkit API (none can be had here): a config read from and written to a YAML file through SnakeYAML.
public class FileConfiguration extends ConfigurationSection {

	private final Options options = new Options();

	public FileConfiguration(Map<String, Object> map){
		super(map);
	}

	public static FileConfiguration loadConfiguration(File file){
		if(!file.exists()){
			return new FileConfiguration(new LinkedHashMap<String, Object>());
		}
		try(Reader reader = Files.newBufferedReader(file.toPath())){
			Object data = new Yaml().load(reader);
			return new FileConfiguration(data instanceof Map ? sections((Map<?, ?>) data) : new LinkedHashMap<String, Object>());
		}catch(IOException e){
			throw new IllegalStateException("Cannot load "+file, e);
		}
	}

	// the keys of a section are strings, as a path names them (a YAML key such as 4 reads as a number)
	private static Map<String, Object> sections(Map<?, ?> data){
		Map<String, Object> section = new LinkedHashMap<String, Object>();
		for(Map.Entry<?, ?> entry : data.entrySet()){
			Object value = entry.getValue();
			section.put(String.valueOf(entry.getKey()), value instanceof Map ? sections((Map<?, ?>) value) : value);
		}
		return section;
	}

	public void save(File file) throws IOException {
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer writer = Files.newBufferedWriter(file.toPath())){
			new Yaml(dumperOptions).dump(map, writer);
		}
	}

	public Options options(){
		return options;
	}

	public static class Options {

		// no defaults are ever added to a config here, so there is nothing for this to copy
		public Options copyDefaults(boolean value){
			return this;
		}
	}
}
