// Stand-in of the Paper API (see README).
package org.bukkit.inventory;

public interface Inventory { }
