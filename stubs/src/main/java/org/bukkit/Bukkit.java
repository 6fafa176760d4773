// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.*;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
  private static Server server;
  /**
   * Overwrites a set server; Bukkit throws on a second call.
   */
  public static void setServer(Server s) { server = s; }
  public static Player getPlayer(String name) { return server.getPlayer(name); }
  public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }
  public static BukkitScheduler getScheduler() { return server.getScheduler(); }
  public static Inventory createInventory(InventoryHolder owner, int size, String title) { return server.createInventory(owner, size, title); }
  public static BanList getBanList(BanList.Type type) { return server.getBanList(type); }
}
