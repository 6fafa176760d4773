/*
 * Plugin entry point that builds the shared services and wires every command and listener to them.
 * onEnable sets the static instance first, because Commands, the listeners and ScopeGUI reach the
 * services through get(). The default config is saved before WorkerAPI reads worker-url in its
 * constructor. All eight commands share one Commands executor, which holds no state of its own.
 */
package net.ixvovan.vltscope;

import com.google.gson.JsonParser;

import net.ixvovan.vltscope.listeners.PunishmentListener;
import net.ixvovan.vltscope.listeners.ScopeGUIListener;

import org.bukkit.plugin.java.JavaPlugin;

public class VLTScope extends JavaPlugin {

    private static VLTScope instance;
    /**
     * Shared Gson parser that WorkerAPI uses to turn response bodies into JSON trees.
     */
    public static final JsonParser JSON = new JsonParser();

    private WorkerAPI worker;
    private LinkManager linkManager;
    private Updater updater;

    public static VLTScope get() {
        return instance;
    }

    public WorkerAPI getWorker() { return worker; }
    public LinkManager getLinkManager() { return linkManager; }
    public Updater getUpdater() { return updater; }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();

        worker = new WorkerAPI(this);
        linkManager = new LinkManager(this);

        updater = new Updater(this);
        updater.startUpdateChecker();

        // Register commands
        Commands handler = new Commands();
        // getCommand returns null for a name not declared in the plugin descriptor, so each name
        // set here must be declared there.
        getCommand("scope").setExecutor(handler);
        getCommand("ty").setExecutor(handler);
        getCommand("sgwarn").setExecutor(handler);
        getCommand("sgban").setExecutor(handler);
        getCommand("sgkick").setExecutor(handler);
        getCommand("sgmute").setExecutor(handler);
        getCommand("link").setExecutor(handler);
        getCommand("vltscope").setExecutor(handler);

        // Register listeners
        getServer().getPluginManager().registerEvents(new ScopeGUIListener(), this);
        getServer().getPluginManager().registerEvents(new PunishListener(), this);
        getServer().getPluginManager().registerEvents(new PunishmentListener(), this);

        getLogger().info("VLT Scope enabled on 1.21.x");
    }

    @Override
    public void onDisable() {
        getLogger().info("VLT Scope disabled.");
    }
}
