// Stand-in of the Paper server's API (see README).
package org.bukkit.block;

import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

/**
 * getDrops here ignores the tool, while Paper uses the block's loot table.
 */
public class Block {
    private final Material type;
    private final Location location;

    public Block(Material type, Location location) { this.type = type; this.location = location; }

    public Material getType() { return type; }

    public Location getLocation() { return location.clone(); }

    /** What breaking it drops: one item of its own material. */
    public Collection<ItemStack> getDrops(ItemStack tool, Entity entity) { return List.of(new ItemStack(type)); }
}
