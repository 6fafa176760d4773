/*
 * Reads the worker's release version from its /version endpoint on a background thread and
 * compares it, as a string, with the version in plugin.yml. startUpdateChecker only logs a warning
 * when the two differ. performUpdate instead downloads /download into the server's update folder
 * and tells the sender to restart. Every failure is caught inside the task, from a failed request
 * to a missing "version" field, and reported as a log warning or a red message to the sender.
 */
package net.ixvovan.vltscope;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/**
 * Fetches the worker's newest release into the update folder, which a restart applies.
 */
public class Updater {

    private final VLTScope plugin;

    public Updater(VLTScope plugin) {
        this.plugin = plugin;
    }

    public void startUpdateChecker() {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                String latest = latestVersion();
                String current = plugin.getDescription().getVersion();
                // Any difference counts, so a worker serving an older version also triggers the
                // warning.
                if (!latest.equals(current)) {
                    plugin.getLogger().warning("VLT Scope " + latest + " is out (running " + current + "). Run /vltscope update.");
                }
            } catch (Exception e) {
                plugin.getLogger().warning("Update check failed: " + e);
            }
        });
    }

    public void performUpdate(CommandSender sender) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                String latest = latestVersion();
                if (latest.equals(plugin.getDescription().getVersion())) {
                    sender.sendMessage("§a[VLT Scope] Already up to date.");
                    return;
                }
                // Named as the jar this plugin was loaded from, so that it replaces that jar.
                File jar = new File(plugin.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
                File folder = plugin.getServer().getUpdateFolderFile();
                folder.mkdirs();
                Files.write(new File(folder, jar.getName()).toPath(), plugin.getWorker().fetchRelease("/download"));
                sender.sendMessage("§a[VLT Scope] Downloaded " + latest + ". Restart the server to apply it.");
            } catch (Exception e) {
                sender.sendMessage("§c[VLT Scope] Update failed: " + e);
            }
        });
    }

    private String latestVersion() throws Exception {
        // The bytes are decoded with the platform's default charset.
        String body = new String(plugin.getWorker().fetchRelease("/version"));
        return VLTScope.JSON.parse(body).getAsJsonObject().get("version").getAsString();
    }
}
