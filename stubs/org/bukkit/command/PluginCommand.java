// Stand-in of the Paper server's API (see README).
package org.bukkit.command;

/** A command that a plug-in's plugin.yml declares. */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public CommandExecutor getExecutor() { return executor; }
}
