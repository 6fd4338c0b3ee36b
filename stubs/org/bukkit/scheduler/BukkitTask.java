// Stand-in of the Paper server's API (see README).
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
