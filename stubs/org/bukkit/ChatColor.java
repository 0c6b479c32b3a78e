package org.bukkit;

// Stand-in for the Bukkit API (none can be had here): the chat colours that SpecifiedBreak uses.
public enum ChatColor {
	DARK_AQUA('3'), DARK_PURPLE('5'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c');

	private final char code;

	ChatColor(char code){
		this.code = code;
	}

	public String toString(){
		return "\u00A7"+code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String text){
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar))+"([0-9a-fk-orA-FK-OR])", "\u00A7$1");
	}
}
