// Stand-in of the Paper server's API (see README).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** A task that the server runs at a tick: once, or again every period. */
public abstract class BukkitRunnable implements Runnable {

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return plugin.getServer().schedule(this, delay, period);
    }

    public BukkitTask runTaskLater(Plugin plugin, long delay) { return runTaskTimer(plugin, delay, 0); }
}
