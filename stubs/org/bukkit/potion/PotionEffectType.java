// Stand-in of the Paper server's API (see README).
package org.bukkit.potion;

public enum PotionEffectType { SPEED, SLOWNESS, HASTE, STRENGTH, REGENERATION, RESISTANCE, LUCK, SATURATION }
