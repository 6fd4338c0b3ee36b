// Stand-in of the Paper server's API (see README).
package org.bukkit.inventory.meta;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private Component displayName;
    private int customModelData;
    private PersistentDataContainer data = new PersistentDataContainer();

    public Component displayName() { return displayName; }

    public void displayName(Component name) { displayName = name; }

    /**
     * Null becomes 0, which toString treats as unset; Bukkit keeps null and counts 0 as set.
     */
    public void setCustomModelData(Integer value) { customModelData = value == null ? 0 : value; }

    public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.customModelData = customModelData;
        copy.data = data.copy();
        return copy;
    }

    @Override public String toString() {
        return (displayName == null ? "" : "\"" + PlainTextComponentSerializer.plainText().serialize(displayName) + "\" ")
                + (customModelData == 0 ? "" : "custom-model-data " + customModelData + " ") + data;
    }
}
