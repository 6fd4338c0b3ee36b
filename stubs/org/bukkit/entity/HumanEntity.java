// Stand-in of the Paper API (see README).
package org.bukkit.entity;

public interface HumanEntity extends Entity { }
