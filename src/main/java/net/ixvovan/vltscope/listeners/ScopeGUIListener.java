/*
 * Cancels clicks in any view whose title starts with the "Scope:" prefix ScopeGUI uses, so its
 * items can't be taken or moved.
 */
package net.ixvovan.vltscope.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class ScopeGUIListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (e.getView().getTitle().startsWith("Scope:")) {
            e.setCancelled(true);
        }
    }
}
