// Bukkit API stand-in.
package org.bukkit;

public interface BanList {
  BanEntry getBanEntry(String target);
  enum Type { NAME }
}
