/*
 * Routes the plugin's player commands to the Worker HTTP client, the Scope GUI and the updater.
 * onCommand switches on the registered command name rather than the typed label, so aliases reach
 * the same case, and the four sg commands share punish, differing only by type string and
 * severity. Each handled case returns true so Bukkit does not print the descriptor's usage text;
 * only an unmatched name returns false. Console senders are silently ignored by the player-only
 * commands.
 */
package net.ixvovan.vltscope;

import net.ixvovan.vltscope.gui.ScopeGUI;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        switch (cmd.getName().toLowerCase()) {

            case "scope" -> {
                if (!(sender instanceof Player p)) return true;
                if (args.length != 1) {
                    p.sendMessage("§cUsage: /scope <player>");
                    return true;
                }
                // The target is passed as a raw name; ScopeGUI resolves it off the main thread, so
                // no online check is made here.
                ScopeGUI.open(p, args[0]);
                return true;
            }

            case "ty" -> {
                if (!(sender instanceof Player p)) return true;
                if (args.length != 1) {
                    p.sendMessage("§cUsage: /ty <player>");
                    return true;
                }
                // Unlike /scope, a thank-you needs the target online, since this lookup resolves
                // only online players.
                Player target = Bukkit.getPlayer(args[0]);
                if (target == null) {
                    p.sendMessage("§cPlayer offline.");
                    return true;
                }
                VLTScope.get().getWorker().sendTY(p.getUniqueId(), target.getUniqueId());
                p.sendMessage("§aYou TY’d §f" + target.getName());
                return true;
            }

            case "link" -> {
                if (!(sender instanceof Player p)) return true;
                String code = VLTScope.get().getLinkManager().generateCode(p.getUniqueId());
                p.sendMessage("§bYour Discord link code: §e" + code);
                p.sendMessage("§7Go to Discord and run: §f/link " + code);
                return true;
            }

            case "vltscope" -> {
                if (args.length == 0) {
                    sender.sendMessage("§e[VLT Scope] Usage: /vltscope update");
                    return true;
                }

                if (!args[0].equalsIgnoreCase("update")) {
                    sender.sendMessage("§e[VLT Scope] Unknown subcommand.");
                    return true;
                }

                // Ops pass even without the vltscope.update node.
                if (!sender.isOp() && !sender.hasPermission("vltscope.update")) {
                    sender.sendMessage("§c[VLT Scope] No permission.");
                    return true;
                }

                VLTScope.get().getUpdater().performUpdate(sender);
                return true;
            }

            // Severities are fixed per type (warn 2, kick 3, mute 4, ban 8) and sent unchanged to
            // the log endpoint.
            case "sgwarn" -> { return punish(sender, args, "warn", 2); }
            case "sgban" ->   { return punish(sender, args, "ban", 8); }
            case "sgkick" ->  { return punish(sender, args, "kick", 3); }
            case "sgmute" ->  { return punish(sender, args, "mute", 4); }
        }

        return false;
    }

    /**
     * Only records the punishment remotely; it does not kick, ban or mute the target in game. It
     * needs a player name plus at least one reason word, and the target must be online.
     */
    private boolean punish(CommandSender sender, String[] args, String type, int severity) {
        if (!sender.hasPermission("vltscope.staff")) {
            sender.sendMessage("§cNo permission.");
            return true;
        }

        if (args.length < 2) {
            sender.sendMessage("§cUsage: /sg" + type + " <player> <reason>");
            return true;
        }

        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage("§cPlayer not found.");
            return true;
        }

        // Joins all args and strips the leading name and its space, e.g. args [Steve, griefing,
        // spawn] become "Steve griefing spawn" and then "griefing spawn".
        String reason = String.join(" ", args).replaceFirst(args[0] + " ", "");
        VLTScope.get().getWorker().logPunishment(target.getUniqueId(), type, reason, severity, sender.getName());

        sender.sendMessage("§aLogged " + type + " for §f" + target.getName());
        return true;
    }
}
