// Stand-in of the Paper server's API (see README).
package org.bukkit;

/**
 * There is no check here; Bukkit throws for invalid key characters.
 */
public record NamespacedKey(String namespace, String key) {
    @Override public String toString() { return namespace + ":" + key; }
}
