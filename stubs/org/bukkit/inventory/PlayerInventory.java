// Stand-in of the Paper server's API (see README).
package org.bukkit.inventory;

import org.bukkit.Material;

/** 36 slots, slot 0 being the main hand, and an off hand. */
public class PlayerInventory implements Inventory {
    private final ItemStack[] slots = new ItemStack[36];
    private ItemStack offHand;

    /** Puts each item in the first empty slot. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items)
            for (int i = 0; i < slots.length; i++)
                if (slots[i] == null || slots[i].getType() == Material.AIR) { slots[i] = item; break; }
    }

    /** The live stacks, null where a slot is empty. */
    public ItemStack[] getContents() { return slots; }

    public ItemStack getItemInMainHand() { return slots[0]; }

    public ItemStack getItemInOffHand() { return offHand; }

    public void setItemInOffHand(ItemStack item) { offHand = item; }
}
