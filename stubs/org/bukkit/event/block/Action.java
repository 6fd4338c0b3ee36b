// Stand-in of the Paper server's API (see README).
package org.bukkit.event.block;

/**
 * Unlike Bukkit's, this enum has no LEFT_CLICK_BLOCK or PHYSICAL.
 */
public enum Action { LEFT_CLICK_AIR, RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK }
