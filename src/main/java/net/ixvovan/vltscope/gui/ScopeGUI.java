/*
 * Shows a read-only chest view of a player's Scope profile fetched from the Worker. open resolves
 * the name and fetches in an async task, then schedules a second task on the main thread that
 * builds the inventory. The view is 27 slots, with a score item in slot 13 and a punishment list
 * in slot 15. ScopeGUIListener recognises these views by the "Scope:" title prefix and cancels
 * clicks in them.
 */
package net.ixvovan.vltscope.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.ixvovan.vltscope.VLTScope;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ScopeGUI {

    public static void open(Player viewer, String targetName) {
        // Resolving an offline player by name may need a profile lookup, and fetchScope blocks on
        // HTTP, so both run here off the main thread.
        Bukkit.getScheduler().runTaskAsynchronously(VLTScope.get(), () -> {

            OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);
            JsonObject data = VLTScope.get().getWorker().fetchScope(target.getUniqueId());

            // On failure the viewer only gets a message and no inventory opens.
            if (data == null) {
                viewer.sendMessage("§cFailed to load Scope profile.");
                return;
            }

            // Back on main thread → build inventory
            Bukkit.getScheduler().runTask(VLTScope.get(), () -> {

                // The title must keep the "Scope:" prefix for ScopeGUIListener to block clicks; 27
                // slots is three rows of nine, so slots 13 and 15 sit in the middle row.
                Inventory inv = Bukkit.createInventory(null, 27, "Scope: " + targetName);

                // -----------------------------
                // DISPLAY PLAYER SCORE
                // -----------------------------
                ItemStack scoreItem = new ItemStack(Material.EXPERIENCE_BOTTLE);
                ItemMeta scoreMeta = scoreItem.getItemMeta();

                // The response must carry score, status, tyCount and punishments; a missing field
                // throws inside this task and no inventory opens.
                double score = data.get("score").getAsDouble();
                String status = data.get("status").getAsString();
                int tyCount = data.get("tyCount").getAsInt();

                scoreMeta.setDisplayName("§eScore: §a" + score);
                scoreMeta.setLore(List.of(
                        "§fStatus: §r" + status,
                        "§fTY Count: §b" + tyCount
                ));
                scoreItem.setItemMeta(scoreMeta);
                inv.setItem(13, scoreItem);

                // -----------------------------
                // DISPLAY PUNISHMENTS (LIMITED)
                // -----------------------------
                ItemStack punishItem = new ItemStack(Material.BOOK);
                ItemMeta punishMeta = punishItem.getItemMeta();
                punishMeta.setDisplayName("§cPunishments");

                JsonArray arr = data.getAsJsonArray("punishments");
                List<String> lore = new ArrayList<>();

                if (arr.isEmpty()) {
                    lore.add("§aNo punishments recorded.");
                } else {
                    // Lists at most 20 entries, then a marker line; e.g. 25 punishments give 20
                    // lines plus "...and more".
                    for (int i = 0; i < Math.min(arr.size(), 20); i++) {
                        JsonObject p = arr.get(i).getAsJsonObject();
                        String type = p.get("type").getAsString().toUpperCase();
                        String reason = p.get("reason").getAsString();
                        lore.add("§7" + type + " §f- " + reason);
                    }

                    if (arr.size() > 20)
                        lore.add("§8...and more");
                }

                punishMeta.setLore(lore);
                punishItem.setItemMeta(punishMeta);
                inv.setItem(15, punishItem);

                viewer.openInventory(inv);
            });
        });
    }
}
