// Stand-in of the Paper server's API (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

/**
 * Not Cancellable here, unlike Bukkit's InventoryOpenEvent.
 */
public class InventoryOpenEvent {
    private final HumanEntity player;
    private final Inventory inventory;

    public InventoryOpenEvent(HumanEntity player, Inventory inventory) { this.player = player; this.inventory = inventory; }

    public HumanEntity getPlayer() { return player; }

    public Inventory getInventory() { return inventory; }
}
