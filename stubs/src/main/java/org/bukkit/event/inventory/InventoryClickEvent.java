// Bukkit API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends org.bukkit.event.Event {
  private final InventoryView view;
  private boolean cancelled;
  public InventoryClickEvent(InventoryView view) { this.view = view; }
  public InventoryView getView() { return view; }
  public boolean isCancelled() { return cancelled; }
  public void setCancelled(boolean cancel) { cancelled = cancel; }
}
