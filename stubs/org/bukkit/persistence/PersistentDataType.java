// Stand-in of the Paper server's API (see README).
package org.bukkit.persistence;

/** How a value is kept in a PersistentDataContainer: by the type it is read back as. */
public interface PersistentDataType<P, C> {
    PersistentDataType<String, String>   STRING  = () -> String.class;
    PersistentDataType<Integer, Integer> INTEGER = () -> Integer.class;

    Class<C> getComplexType();
}
