// Stand-in for the Minecraft server, the host that loads plugins: see README.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.*;
import org.bukkit.scheduler.*;

public final class MinecraftServer implements Server, PluginManager, BukkitScheduler {
  private final ExecutorService main = Executors.newSingleThreadExecutor();
  private final Map<String, Person> players = new ConcurrentHashMap<>();
  private final Map<String, String> bans = new ConcurrentHashMap<>();
  private final Map<Method, Listener> handlers = new HashMap<>();
  private final List<JavaPlugin> plugins = new ArrayList<>();
  private final Sender console = new Sender("Console");
  private final File dir;
  private final PrintStream out;

  public MinecraftServer(File dir, PrintStream out) {
    this.dir = dir;
    this.out = out;
    console.op = true;
    Bukkit.setServer(this);
  }

  public static void main(String[] args) throws Exception {
    MinecraftServer server = new MinecraftServer(new File("."), new PrintStream(System.out, true, UTF_8));
    Path plugins = Path.of("plugins");
    for (File update : Objects.requireNonNullElse(plugins.resolve("update").toFile().listFiles(), new File[0]))
      Files.move(update.toPath(), plugins.resolve(update.getName()), StandardCopyOption.REPLACE_EXISTING);
    for (File jar : plugins.toFile().listFiles((d, name) -> name.endsWith(".jar")))
      server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}));
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
    for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) server.line(line);
    server.line("stop");
    System.exit(0);
  }

  public void load(ClassLoader loader) throws Exception {
    PluginDescriptionFile d = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
    JavaPlugin plugin = (JavaPlugin) loader.loadClass(d.getMain()).getDeclaredConstructor().newInstance();
    plugin.init(this, d, new File(dir, "plugins/" + d.getName()), new Logger(d.getName(), null) {
      public void log(LogRecord r) { out.println("[" + r.getLevel() + "] [" + getName() + "] " + r.getMessage()); }
    });
    plugins.add(plugin);
    plugin.onEnable();
  }

  public void line(String line) throws InterruptedException {
    try {
      main.submit(() -> handle(line.split(" "))).get();
    } catch (ExecutionException e) {
      e.getCause().printStackTrace(out);
    }
  }

  private Void handle(String[] w) throws Exception {
    String rest = String.join(" ", Arrays.copyOfRange(w, Math.min(2, w.length), w.length));
    switch (w[0]) {
      case "join" -> {
        Person p = player(w[1]);
        String ban = bans.get(w[1]), result = ban == null ? "ALLOWED" : "KICK_BANNED";
        fire(new AsyncPlayerPreLoginEvent(p.getUniqueId(), AsyncPlayerPreLoginEvent.Result.valueOf(result), ban));
        fire(new PlayerLoginEvent(p, PlayerLoginEvent.Result.valueOf(result)));
        p.online = ban == null;
        out.println(w[1] + (p.online ? " joined" : " was refused: " + ban));
      }
      case "op" -> player(w[1]).op = true;
      case "ban" -> bans.put(w[1], rest);
      case "kick" -> {
        fire(new PlayerKickEvent(online(w[1]), rest));
        online(w[1]).online = false;
        out.println(w[1] + " was kicked: " + rest);
      }
      case "click" -> {
        InventoryClickEvent e = new InventoryClickEvent(online(w[1]).view);
        fire(e);
        out.println(w[1] + " clicked slot " + w[2] + (e.isCancelled() ? ": cancelled" : ": allowed"));
      }
      case "stop" -> plugins.forEach(JavaPlugin::onDisable);
      default -> {
        int at = w[0].startsWith("/") ? 0 : 1;
        Sender sender = at == 0 ? console : online(w[0]);
        String name = w[at].substring(1);
        for (JavaPlugin plugin : plugins) {
          PluginCommand command = plugin.getCommand(name);
          if (command == null) continue;
          command.getExecutor().onCommand(sender, command, name, Arrays.copyOfRange(w, at + 1, w.length));
          return null;
        }
        sender.sendMessage("Unknown command");
      }
    }
    return null;
  }

  private void fire(Event event) throws Exception {
    // Calls matching handlers in HashMap order, without Bukkit's EventPriority ordering.
    for (Method m : handlers.keySet())
      if (m.getParameterTypes()[0].isInstance(event)) m.invoke(handlers.get(m), event);
  }

  private Person player(String name) { return players.computeIfAbsent(name, Person::new); }
  private Person online(String name) { return (Person) Objects.requireNonNull(getPlayer(name), name + " is not online"); }

  public Player getPlayer(String name) {
    // Exact, case-sensitive match only; Bukkit's getPlayer also ignores case and accepts a name
    // prefix.
    Person p = players.get(name);
    return p != null && p.online ? p : null;
  }

  public OfflinePlayer getOfflinePlayer(String name) { return player(name); }
  public BukkitScheduler getScheduler() { return this; }
  /**
   * Owner and size are ignored; Bukkit rejects a chest size that is not a multiple of 9.
   */
  public Inventory createInventory(InventoryHolder owner, int size, String title) { return new Inv(title, new TreeMap<>()); }
  public PluginManager getPluginManager() { return this; }
  public File getUpdateFolderFile() { return new File(dir, "plugins/update"); }

  public BanList getBanList(BanList.Type type) {
    return name -> bans.containsKey(name) ? () -> bans.get(name) : null;
  }

  public void registerEvents(Listener listener, Plugin plugin) {
    for (Method m : listener.getClass().getMethods())
      if (m.isAnnotationPresent(EventHandler.class)) handlers.put(m, listener);
  }

  public BukkitTask runTask(Plugin plugin, Runnable task) {
    main.execute(task);
    // Returns null, where Bukkit returns the scheduled task.
    return null;
  }

  public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
    new Thread(task).start();
    return null;
  }

  private class Sender implements CommandSender {
    final String name;
    boolean op;
    Sender(String name) { this.name = name; }
    public void sendMessage(String message) { out.println("[" + name + "] " + message); }
    public String getName() { return name; }
    public boolean isOp() { return op; }
    /**
     * Any permission follows op status; Bukkit checks the named node and its defaults.
     */
    public boolean hasPermission(String permission) { return op; }
  }

  private class Person extends Sender implements Player {
    boolean online;
    Inv view;
    Person(String name) { super(name); }
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8)); }
    public InventoryView openInventory(Inventory inventory) {
      view = (Inv) inventory;
      out.println(name + " opened " + view.title);
      view.items.forEach((slot, item) -> out.println("  " + slot + " " + item.getType() + " "
          + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore()));
      return view;
    }
  }

  private record Inv(String title, Map<Integer, ItemStack> items) implements Inventory, InventoryView {
    public void setItem(int index, ItemStack item) { items.put(index, item); }
    public String getTitle() { return title; }
  }
}
