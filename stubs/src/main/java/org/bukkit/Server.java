// Bukkit API stand-in.
package org.bukkit;

import java.io.File;
import org.bukkit.entity.Player;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
  Player getPlayer(String name);
  OfflinePlayer getOfflinePlayer(String name);
  BukkitScheduler getScheduler();
  Inventory createInventory(InventoryHolder owner, int size, String title);
  BanList getBanList(BanList.Type type);
  PluginManager getPluginManager();
  File getUpdateFolderFile();
}
