// Stand-in of the Paper server's API (see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** The player asks to start flying; if cancelled, it doesn't. */
public class PlayerToggleFlightEvent extends PlayerEvent {
    /**
     * Unlike Bukkit's, not Cancellable.
     */
    private boolean cancelled;

    public PlayerToggleFlightEvent(Player player) { super(player); }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
