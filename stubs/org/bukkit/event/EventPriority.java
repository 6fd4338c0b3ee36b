// Stand-in of the Paper server's API (see README).
package org.bukkit.event;

/** Handlers run in this order; MONITOR ones see the outcome. */
public enum EventPriority { NORMAL, MONITOR }
