// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.*;

public interface Player extends OfflinePlayer, CommandSender {
  InventoryView openInventory(Inventory inventory);
}
