/*
 * Logs kicks and ban-rejected logins to the Worker under the types d-kick at severity 1 and d-ban
 * at severity 10, attributed to Server. For bans it looks the player up in the name ban list to
 * recover the reason. It is registered together with PunishListener, so each kick event reaches
 * both listeners and is logged by each.
 */
package net.ixvovan.vltscope.listeners;

import net.ixvovan.vltscope.VLTScope;

import org.bukkit.BanEntry;
import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;

public class PunishmentListener implements Listener {

    @EventHandler
    public void onKick(PlayerKickEvent e) {
        Player p = e.getPlayer();
        String reason = e.getReason();

        VLTScope.get().getWorker().logPunishment(
                p.getUniqueId(),
                "d-kick",
                reason,
                1,
                "Server"
        );
    }

    @EventHandler
    public void onLogin(PlayerLoginEvent e) {
        if (e.getResult() == PlayerLoginEvent.Result.KICK_BANNED) {
            OfflinePlayer p = e.getPlayer();
            // Only the name-based ban list is consulted, keyed by player name; when no entry is
            // found, the reason falls back to "Banned".
            BanEntry entry = Bukkit.getBanList(BanList.Type.NAME)
                    .getBanEntry(p.getName());

            String reason = entry != null ? entry.getReason() : "Banned";

            VLTScope.get().getWorker().logPunishment(
                    p.getUniqueId(),
                    "d-ban",
                    reason,
                    10,
                    "Server"
            );
        }
    }

}
