/*
 * Lets a block break go ahead only if the player's held item is on that block's whitelist, read
 * live from the plugin configuration. Each block type id maps under "data.<id>" to a list of
 * allowed item ids. Creative players are exempt while "creativeBypass" is on.
 */
package me.FenviZo.sp;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class InteractListener1 implements Listener {

    main plugin;

    public InteractListener1(main instance) {
        this.plugin = instance;

    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {

        Block block = event.getBlock();
        Player player = event.getPlayer();

        // Passes unless the player is in creative and creativeBypass is true, which is also the
        // default when the key is absent.
        if (player.getGameMode() != GameMode.CREATIVE || !plugin.getConfig().getBoolean("creativeBypass", true)) {

            if (player.getGameMode() == GameMode.SURVIVAL) {

                // Blocks without a "data.<id>" key break freely. Example: with data.4 = [278,
                // 257], breaking block 4 while holding item 278 proceeds, and holding item 1 is
                // cancelled.
                if (plugin.getConfig().contains("data." + block.getTypeId())) {

                    List<Integer> tools = plugin.getConfig().getIntegerList("data." + block.getTypeId());

                    if (tools.contains(event.getPlayer().getItemInHand().getTypeId()) == false) {

                        // The flag only decides whether a message is sent; the break is cancelled
                        // either way.
                        if (plugin.getConfig().getBoolean("ShowCannotBreakNotification", true)) {

                            event.setCancelled(true);

                            player.sendMessage(ChatColor.AQUA + "You can only break " + event.getBlock().getType() + " with the items " + tools);
                        } else {

                            event.setCancelled(true);
                        }
                    }
                }

            } else {

                // Other modes, and creative with the bypass off, get the same check as survival.
                if (plugin.getConfig().contains("data." + block.getTypeId())) {

                    List<Integer> tools = plugin.getConfig().getIntegerList("data." + block.getTypeId());

                    if (tools.contains(event.getPlayer().getItemInHand().getTypeId()) == false) {

                        if (plugin.getConfig().getBoolean("ShowCannotBreakNotification", true)) {

                            event.setCancelled(true);

                            player.sendMessage(ChatColor.AQUA + "You can only break " + event.getBlock().getType() + " with the items " + tools);
                        } else {

                            event.setCancelled(true);
                        }
                    }
                }
            }

        }

    }

}
