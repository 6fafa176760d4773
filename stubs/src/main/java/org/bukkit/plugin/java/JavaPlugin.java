// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin {
  private final Map<String, PluginCommand> commands = new HashMap<>();
  private Server server;
  private PluginDescriptionFile description;
  private File dataFolder;
  private Logger logger;
  private FileConfiguration config;

  /** The host calls it before onEnable. */
  public final void init(Server server, PluginDescriptionFile description, File dataFolder, Logger logger) {
    this.server = server;
    this.description = description;
    this.dataFolder = dataFolder;
    this.logger = logger;
  }
  public void onEnable() {}
  public void onDisable() {}
  public FileConfiguration getConfig() {
    try {
      // A missing config.yml throws here; Bukkit gives an empty configuration with the jar's
      // defaults.
      if (config == null) (config = new FileConfiguration() {}).load(new File(dataFolder, "config.yml"));
      return config;
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
  public void saveDefaultConfig() {
    dataFolder.mkdirs();
    try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
      if (!new File(dataFolder, "config.yml").exists()) Files.copy(in, dataFolder.toPath().resolve("config.yml"));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
  public PluginCommand getCommand(String name) {
    return description.getCommands().containsKey(name) ? commands.computeIfAbsent(name, PluginCommand::new) : null;
  }
  public Server getServer() { return server; }
  public Logger getLogger() { return logger; }
  public PluginDescriptionFile getDescription() { return description; }
}
