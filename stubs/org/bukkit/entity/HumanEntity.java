// Stand-in of the Paper server's API (see README).
package org.bukkit.entity;

public interface HumanEntity extends Entity { }
