// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.List;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
  private final Material type;
  private ItemMeta meta = new ItemMeta() {
    String name;
    List<String> lore;
    public String getDisplayName() { return name; }
    public void setDisplayName(String name) { this.name = name; }
    public List<String> getLore() { return lore; }
    public void setLore(List<String> lore) { this.lore = lore; }
  };
  public ItemStack(Material type) { this.type = type; }
  public Material getType() { return type; }
  /**
   * Returns the live meta; Bukkit returns a copy needing setItemMeta.
   */
  public ItemMeta getItemMeta() { return meta; }
  public boolean setItemMeta(ItemMeta meta) { this.meta = meta; return true; }
}
