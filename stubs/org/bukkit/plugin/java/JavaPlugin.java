// Stand-in of the Paper server's API (see README).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private File dataFolder;
    private Logger logger;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /** Called by the server that loads the plug-in, before onEnable. */
    public final void init(String name, Server server, File dataFolder, Collection<String> commandNames) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(name);
        for (String c : commandNames) commands.put(c, new PluginCommand());
    }

    public void onEnable() { }

    public void onDisable() { }

    @Override public Server getServer() { return server; }

    public Logger getLogger() { return logger; }

    public File getDataFolder() { return dataFolder; }

    /** A command that plugin.yml declares, or null. */
    public PluginCommand getCommand(String name) { return commands.get(name); }

    /** A file packed in the plug-in's jar, or null. */
    public InputStream getResource(String path) { return getClass().getClassLoader().getResourceAsStream(path); }
}
