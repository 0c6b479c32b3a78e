/*
 * A class over a plain map with no defaults, unlike Bukkit's ConfigurationSection interface.
 */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Stand-in for the Bukkit API (none can be had here): a section of a config, its values reached by dotted paths into nested sections.
public class ConfigurationSection {

	protected final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map){
		this.map = map;
	}

	public Object get(String path){
		Object value = map;
		// An empty path looks up the key "" rather than giving this section back, as Bukkit does.
		for(String key : path.split("\\.")){
			if(!(value instanceof Map)){
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value){
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for(int i = 0; i < keys.length-1; i++){
			if(!(section.get(keys[i]) instanceof Map)){
				if(value == null){
					return;
				}
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if(value == null){
			section.remove(keys[keys.length-1]);
		}else{
			section.put(keys[keys.length-1], value);
		}
	}

	public boolean contains(String path){
		return get(path) != null;
	}

	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path){
		return getBoolean(path, false);
	}

	public boolean getBoolean(String path, boolean def){
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public List<String> getStringList(String path){
		List<String> list = new ArrayList<String>();
		for(Object o : getList(path)){
			// Every element, nested maps and nulls too, becomes a string, unlike Bukkit, which
			// keeps only strings and primitive wrappers.
			list.add(String.valueOf(o));
		}
		return list;
	}

	public List<Integer> getIntegerList(String path){
		List<Integer> list = new ArrayList<Integer>();
		for(Object o : getList(path)){
			try{
				list.add(o instanceof Number ? ((Number) o).intValue() : Integer.valueOf(String.valueOf(o).trim()));
			}catch(NumberFormatException e){
				// not a number: left out, as the server does
			}
		}
		return list;
	}

	private List<?> getList(String path){
		Object value = get(path);
		return value instanceof List ? (List<?>) value : new ArrayList<Object>();
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path){
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public Set<String> getKeys(boolean deep){
		Set<String> keys = new LinkedHashSet<String>();
		addKeys(keys, map, "", deep);
		return keys;
	}

	private static void addKeys(Set<String> keys, Map<?, ?> section, String prefix, boolean deep){
		for(Map.Entry<?, ?> entry : section.entrySet()){
			keys.add(prefix+entry.getKey());
			if(deep && entry.getValue() instanceof Map){
				addKeys(keys, (Map<?, ?>) entry.getValue(), prefix+entry.getKey()+".", true);
			}
		}
	}
}
