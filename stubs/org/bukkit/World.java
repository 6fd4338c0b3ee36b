// Stand-in of the Paper server's API (see README).
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {
    private final List<ItemStack> droppedItems = new ArrayList<>();

    public void dropItemNaturally(Location location, ItemStack item) { droppedItems.add(item); }

    /** The items lying dropped in this world. */
    public List<ItemStack> getDroppedItems() { return droppedItems; }
}
