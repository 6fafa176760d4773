// Bukkit API stand-in.
package org.bukkit.event.player;

import java.util.UUID;

public class AsyncPlayerPreLoginEvent extends org.bukkit.event.Event {
  private final UUID uniqueId;
  /**
   * Fixed here; Bukkit listeners can change it via disallow.
   */
  private final Result result;
  private final String kickMessage;
  public AsyncPlayerPreLoginEvent(UUID uniqueId, Result result, String kickMessage) {
    this.uniqueId = uniqueId;
    this.result = result;
    this.kickMessage = kickMessage;
  }
  public UUID getUniqueId() { return uniqueId; }
  public Result getLoginResult() { return result; }
  public String getKickMessage() { return kickMessage; }
  public enum Result { ALLOWED, KICK_BANNED }
}
