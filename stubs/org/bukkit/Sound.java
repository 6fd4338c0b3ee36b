// Stand-in of the Paper server's API (see README).
package org.bukkit;

public enum Sound { ENTITY_PLAYER_LEVELUP, ENTITY_ENDER_DRAGON_FLAP }
