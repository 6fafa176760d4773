// Bukkit API stand-in.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

public final class PluginDescriptionFile {
  private final Map<String, Object> yaml;
  /**
   * Unlike Bukkit, a missing name, version or main passes.
   */
  public PluginDescriptionFile(InputStream stream) { yaml = new org.yaml.snakeyaml.Yaml().load(stream); }
  public String getName() { return (String) yaml.get("name"); }
  public String getVersion() { return String.valueOf(yaml.get("version")); }
  public String getMain() { return (String) yaml.get("main"); }
  @SuppressWarnings("unchecked")
  public Map<String, Map<String, Object>> getCommands() { return (Map) yaml.get("commands"); }
}
