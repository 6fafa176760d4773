// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.Map;

public abstract class FileConfiguration {
  private Map<String, Object> values;
  public void load(File file) throws IOException {
    try (Reader reader = new FileReader(file)) { values = new org.yaml.snakeyaml.Yaml().load(reader); }
  }
  /**
   * Only top-level keys, unlike Bukkit's dotted paths.
   */
  public String getString(String path) { return (String) values.get(path); }
  public int getInt(String path, int def) { return values.get(path) instanceof Number n ? n.intValue() : def; }
}
