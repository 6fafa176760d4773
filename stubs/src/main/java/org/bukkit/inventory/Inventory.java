// Bukkit API stand-in.
package org.bukkit.inventory;

public interface Inventory { void setItem(int index, ItemStack item); }
