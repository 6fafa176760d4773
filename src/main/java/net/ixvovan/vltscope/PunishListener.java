/*
 * Reports kicks and ban-rejected logins to the Worker log endpoint, attributed to SERVER, with
 * type kick at severity 2 and ban at severity 8. It is registered alongside PunishmentListener,
 * which reports the same kinds of events under its own type and severity values.
 */
package net.ixvovan.vltscope;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerKickEvent;

public class PunishListener implements Listener {

    @EventHandler
    public void onKick(PlayerKickEvent e) {
        UUID uuid = e.getPlayer().getUniqueId();
        String reason = e.getReason();

        VLTScope.get().getWorker().logPunishment(uuid, "kick", reason, 2, "SERVER");
    }

    @EventHandler
    public void onPreLogin(AsyncPlayerPreLoginEvent e) {
        if (e.getLoginResult() == AsyncPlayerPreLoginEvent.Result.KICK_BANNED) {
            VLTScope.get().getWorker().logPunishment(e.getUniqueId(), "ban", e.getKickMessage(), 8, "SERVER");
        }
    }
}
