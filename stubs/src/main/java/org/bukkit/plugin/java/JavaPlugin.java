// Stand-in for the Paper API, not the real server: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server                     server;
    private String                     name;
    private File                       dataFolder;
    private Logger                     logger;
    private Map<String, PluginCommand> commands;

    /** The server calls this once, right after creating the main class from plugin.yml. */
    public final void init(Server server, String name, File dataFolder, Map<String, PluginCommand> commands) {
        this.server     = server;
        this.name       = name;
        this.dataFolder = dataFolder;
        this.commands   = commands;
        this.logger     = Logger.getLogger(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() { return server; }

    @Override
    public String getName() { return name; }

    @Override
    public File getDataFolder() { return dataFolder; }

    @Override
    public Logger getLogger() { return logger; }

    /** A command that plugin.yml declares, by name in any case; null for any other. */
    public PluginCommand getCommand(String name) { return commands.get(name); }
}
