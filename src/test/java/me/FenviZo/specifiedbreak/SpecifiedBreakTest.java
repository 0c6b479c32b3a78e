/*
 * Drives the plug-in as a player and reads back three results: what the player was told, whether a
 * block break was cancelled, and the config.yml left in the temporary plugins folder. The helpers
 * type, told and breaks share the server field. Each takes only the messages sent since it was
 * called, so output from earlier lines never reaches an assertion. Several tests call start again
 * partway through, with the same plugins folder, to check what a second load reads from disk.
 */
package me.FenviZo.specifiedbreak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each job of SpecifiedBreak, through the stand-in server: the plug-in loaded from target/classes with a fresh plugins folder.
class SpecifiedBreakTest {

	/**
	 * JUnit makes a new directory for each test, so the plug-in's SpecifiedBreak folder inside it
	 * begins without a config.yml every time.
	 */
	@TempDir
	File plugins;

	/**
	 * Replaced on each call to start, so the helpers always talk to the most recently loaded
	 * plug-in.
	 */
	private Server server;

	/**
	 * Tests also call this directly to restart. It leaves the plugins folder untouched, so
	 * whatever the earlier instance saved is loaded again.
	 */
	@BeforeEach
	void start() throws Exception {
		server = new Server();
		// The path is relative to the working directory, so the main classes must already be
		// compiled into target/classes.
		server.load(new File("target/classes"), plugins);
	}

	// what the player is told after typing these lines at the server
	private List<String> type(String... lines){
		// Remembers where the message list ends now. With 3 messages already kept and 2 new ones
		// sent, the result is subList(3, 5).
		int from = server.player.messages.size();
		for(String line : lines){
			server.type(line);
		}
		// Copied because a subList view of a list that keeps growing throws
		// ConcurrentModificationException once more messages arrive.
		return new ArrayList<String>(server.player.messages.subList(from, server.player.messages.size()));
	}

	private String told(String... lines){
		List<String> told = type(lines);
		// Gives the last reply, or null when the lines produced no message at all.
		return told.isEmpty() ? null : told.get(told.size()-1);
	}

	private FileConfiguration config(){
		// Reads the file afresh on each call, so assertions check what reached disk rather than
		// the plug-in's memory.
		return FileConfiguration.loadConfiguration(new File(plugins, "SpecifiedBreak/config.yml"));
	}

	private boolean breaks(String... lines){
		type(lines);
		// True when no handler cancelled the break event.
		return !server.breakBlock().isCancelled();
	}

	@Test
	void firstStartWritesTheDefaultsAndALaterStartKeepsTheSavedConfig() throws Exception {
		FileConfiguration config = config();
		assertEquals("only", config.getString("data.COBBLESTONE.type"));
		assertEquals(List.of("IRON_AXE"), config.getStringList("data.COBBLESTONE.items"));
		assertEquals("but", config.getString("data.IRON_ORE.type"));
		assertEquals(List.of("DIAMOND_PICKAXE", "IRON_PICKAXE"), config.getStringList("data.IRON_ORE.items"));
		assertTrue(config.getBoolean("msgEnabled"));
		assertEquals("&bYou cannot break %b with %h silly!", config.getString("cannotBreakMessage"));

		// Removing the block while the plug-in is still running shows that onDisable saves the
		// change and the next load keeps it.
		type("perm specifiedbreak.admin", "/sb removeblock cobblestone");
		server.plugin.onDisable();
		start();
		assertFalse(config().contains("data.COBBLESTONE"));
		// COBBLESTONE no longer has a rule, so any item breaks it.
		assertTrue(breaks("look COBBLESTONE", "hold DIRT"));
	}

	@Test
	void aBlockBreaksOnlyAsItsListSays(){
		// IRON_ORE is type but with the diamond pickaxe listed, so the break is refused. The
		// message has %b and %h replaced by title-cased names and & turned into the section sign.
		assertFalse(breaks("look IRON_ORE", "hold DIAMOND_PICKAXE"));
		assertEquals(List.of("\u00A7bYou cannot break Iron Ore with Diamond Pickaxe silly!"), server.player.messages);
		// COBBLESTONE is type only with IRON_AXE, so DIRT is refused.
		assertFalse(breaks("look COBBLESTONE", "hold DIRT"));
		assertTrue(breaks("look STONE"));
	}

	@Test
	void breakRuleBranches() throws Exception {
		assertTrue(breaks("look COBBLESTONE", "hold IRON_AXE"));
		assertTrue(breaks("look IRON_ORE", "hold STONE_PICKAXE"));
		// The player is still looking at IRON_ORE from the line before. Creative mode lets an item
		// on its but-list break it.
		assertTrue(breaks("hold IRON_PICKAXE", "gamemode creative"));
		// Back in survival, the bypass permission alone allows the same break.
		assertTrue(breaks("gamemode survival", "perm specifiedbreak.bypass"));

		// Overwrites the saved config before restarting, so the next load must read this text
		// instead of the defaults.
		Files.writeString(new File(plugins, "SpecifiedBreak/config.yml").toPath(),
				"data:\n  IRON_ORE:\n    type: but\n    items: [IRON_PICKAXE]\n  STONE:\n    type: only\nmsgEnabled: false\ncannotBreakMessage: '%b'\n");
		start();
		// The iron pickaxe is now on IRON_ORE's but-list, so the break is refused, and msgEnabled
		// false keeps the player from being told.
		assertFalse(breaks("look IRON_ORE", "hold IRON_PICKAXE"));
		// STONE is type only but has no items key, and the test expects any held item to break it.
		assertTrue(breaks("look STONE", "hold DIRT"));
		assertTrue(server.player.messages.isEmpty());
	}

	@Test
	void sbListsTheCommandsOnlyToAnAdmin(){
		assertEquals("\u00A7c[SpecifiedBreak] No permissions!", told("/sb"));
		List<String> help = type("perm specifiedbreak.admin", "/specifiedbreak");
		assertEquals("\u00A7a=== SpecifiedBreak Commands ===", help.get(0));
		// The heading plus eight more lines.
		assertEquals(9, help.size());
	}

	@Test
	void getnameTellsTheLookedAtBlock(){
		assertEquals("\u00A7b[SpecifiedBreak] You are looking at: \u00A7cSTONE", told("perm specifiedbreak.admin", "look STONE", "/sb getname"));
	}

	@Test
	void hashmapShowsTheLoadedLists(){
		List<String> told = type("perm specifiedbreak.admin", "/sb hashmap");
		// Blocks are listed in the order the default config gives them.
		assertEquals("blocks: [COBBLESTONE, IRON_ORE]", told.get(0));
		assertTrue(told.get(1).contains("IRON_ORE=but"));
		assertTrue(told.get(2).contains("IRON_ORE=[DIAMOND_PICKAXE, IRON_PICKAXE]"));
	}

	@Test
	void updateconfigWritesTheLoadedListsBack() throws Exception {
		// Leaves only msgEnabled on disk, so anything in data afterwards must come from the lists
		// the plug-in holds in memory.
		Files.writeString(new File(plugins, "SpecifiedBreak/config.yml").toPath(), "msgEnabled: true\n");
		type("perm specifiedbreak.admin", "/sb updateconfig");
		assertEquals(List.of("IRON_AXE"), config().getStringList("data.COBBLESTONE.items"));
	}

	@Test
	void additemHandAddsTheHeldItemToTheLookedAtBlock(){
		List<String> told = type("perm specifiedbreak.admin", "look DIRT", "hold STONE_PICKAXE", "/sb additem hand");
		assertEquals("\u00A79[SpecifiedBreak] Added STONE_PICKAXE to DIRT's item list!", told.get(2));
		// A block not yet configured is added with type only.
		assertEquals("only", config().getString("data.DIRT.type"));
		assertEquals(List.of("STONE_PICKAXE"), config().getStringList("data.DIRT.items"));
	}

	@Test
	void additemAddsAnItemToABlock(){
		assertEquals("\u00A79[SpecifiedBreak] Added DIAMOND_PICKAXE to COBBLESTONE's item list.",
				told("perm specifiedbreak.admin", "/sb additem cobblestone diamond_pickaxe"));
		// The new item goes after the existing one.
		assertEquals(List.of("IRON_AXE", "DIAMOND_PICKAXE"), config().getStringList("data.COBBLESTONE.items"));
	}

	@Test
	void addblockAddsABlockWithItsType(){
		assertEquals("\u00A79[SpecifiedBreak] Added STONE to blocks with the type but.", told("perm specifiedbreak.admin", "/sb addblock stone but"));
		assertEquals("but", config().getString("data.STONE.type"));
	}

	@Test
	void settypeChangesABlocksType(){
		assertEquals("\u00A79[SpecifiedBreak] Set COBBLESTONE to type but.", told("perm specifiedbreak.admin", "/sb settype cobblestone but"));
		assertEquals("but", config().getString("data.COBBLESTONE.type"));
	}

	@Test
	void removeitemTakesAnItemFromABlock(){
		assertEquals("\u00A79[SpecifiedBreak] Removed IRON_PICKAXE from IRON_ORE's item list.", told("perm specifiedbreak.admin", "/sb removeitem iron_ore iron_pickaxe"));
		assertEquals(List.of("DIAMOND_PICKAXE"), config().getStringList("data.IRON_ORE.items"));
	}

	@Test
	void removeblockTakesABlockFromTheConfig(){
		assertEquals("\u00A79[SpecifiedBreak] Removed IRON_ORE from the configuration.", told("perm specifiedbreak.admin", "/sb removeblock iron_ore"));
		assertFalse(config().contains("data.IRON_ORE"));
		assertTrue(config().contains("data.COBBLESTONE"));
	}

	@Test
	void commandErrorMessages(){
		type("perm specifiedbreak.admin");
		assertEquals("\u00A7c[SpecifiedBreak] Unable to find block bogus", told("/sb removeblock bogus"));
		assertEquals("\u00A7c[SpecifiedBreak] Unable to find item bogus", told("/sb additem stone bogus"));
		assertEquals("\u00A7c[SpecifiedBreak] Acceptable values: only, but", told("/sb addblock stone maybe"));
		assertEquals("\u00A7c[SpecifiedBreak] Block not in configuration!", told("/sb settype stone but"));
		assertEquals("\u00A7c[SpecifiedBreak] Block already in configuration!", told("/sb addblock cobblestone only"));
		// A duplicate item gets a blue notice instead of an error, and the list stays as it was,
		// as the next assertion shows.
		assertEquals("\u00A79[SpecifiedBreak] Item already set to COBBLESTONE's item list.", told("/sb additem cobblestone iron_axe"));
		assertEquals(List.of("IRON_AXE"), config().getStringList("data.COBBLESTONE.items"));
		// The addblock refused for its type left nothing behind.
		assertFalse(config().contains("data.STONE"));
	}

	@Test
	void checkitemsTellsWhatMayBreakTheLookedAtBlock(){
		assertEquals("\u00A7c[SpecifiedBreak] No permissions!", told("/checkitems"));
		type("perm specifiedbreak.check");
		assertEquals("\u00A73[SpecifiedBreak] Block \u00A7cIRON_ORE\u00A73 can be broken by anything but: \u00A7c[DIAMOND_PICKAXE, IRON_PICKAXE]",
				told("look IRON_ORE", "/checkitems"));
		assertEquals("\u00A73[SpecifiedBreak] Block \u00A7cCOBBLESTONE\u00A73 can only be broken by: \u00A7c[IRON_AXE]", told("look COBBLESTONE", "/checkitems"));
		assertEquals("\u00A73[SpecifiedBreak] Block \u00A7cSTONE\u00A73 has no restrictions.", told("look STONE", "/checkitems"));
	}

	@Test
	void theConsoleIsRefused(){
		server.type("sb");
		assertEquals(List.of("\u00A7c[SpecifiedBreak] We current do not support console commands!"), server.console.messages);
		// A sender that is neither a player nor the console, yet holds every permission, is
		// refused just as the console is.
		CommandSender commandBlock = new CommandSender("command block"){
			public boolean hasPermission(String permission){
				return true;
			}
		};
		server.dispatch(commandBlock, "sb");
		assertEquals(server.console.messages, commandBlock.messages);
	}

	@Test
	void stopSavesTheConfig(){
		// With the file gone, only onDisable can write the COBBLESTONE rule back, using the loaded
		// lists.
		new File(plugins, "SpecifiedBreak/config.yml").delete();
		server.plugin.onDisable();
		assertEquals(List.of("IRON_AXE"), config().getStringList("data.COBBLESTONE.items"));
	}

	@Test
	void whatIsSavedIsWhatTheNextStartLoads() throws Exception {
		List<String> before = type("perm specifiedbreak.admin", "/sb addblock stone but", "/sb additem stone dirt", "/sb hashmap");
		server.plugin.onDisable();
		start();
		// Entries 2 to 4 of the earlier replies are the hashmap output that came after the
		// addblock and additem replies.
		assertEquals(before.subList(2, 5), type("perm specifiedbreak.admin", "/sb hashmap"));
	}

	@Test
	void reloadLoadsEachBlockOnce() throws Exception {
		type("perm specifiedbreak.admin", "/sb addblock stone but");
		// Reached through reflection, since the type of the public field vars is not named in this
		// test.
		Object vars = server.plugin.getClass().getField("vars").get(server.plugin);
		vars.getClass().getMethod("reload").invoke(vars);
		// After reload, STONE is listed once even though it was already loaded.
		assertEquals("blocks: [COBBLESTONE, IRON_ORE, STONE]", type("/sb hashmap").get(0));
		// Entry 1 is the hashmap output that follows the removeblock reply.
		assertEquals("blocks: [COBBLESTONE, IRON_ORE]", type("/sb removeblock stone", "/sb hashmap").get(1));
	}

	@Test
	void typeNameToStringTitlesEachWord(){
		// This Listener is the plug-in's own class in this package, not org.bukkit.event.Listener,
		// which is not imported here.
		assertEquals("Stone", new Listener().typeNameToString("STONE"));
		assertEquals("Iron Ore", new Listener().typeNameToString("IRON_ORE"));
	}
}
