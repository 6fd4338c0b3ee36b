// Stand-in of the Paper server's API (see README).
package org.bukkit;

/**
 * Bukkit also has ADVENTURE, which is missing here.
 */
public enum GameMode { SURVIVAL, CREATIVE, SPECTATOR }
