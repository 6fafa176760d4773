// Bukkit API stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
  private final Result result;
  public PlayerLoginEvent(Player player, Result result) { super(player); this.result = result; }
  public Result getResult() { return result; }
  /**
   * Bukkit has three more values.
   */
  public enum Result { ALLOWED, KICK_BANNED }
}
