// Stand-in of the Paper server's API (see README).
package org.bukkit.inventory;

public interface Inventory { }
