// Stand-in of the Paper server's API (see README).
package org.bukkit.command;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public interface CommandSender {
    String getName();

    boolean hasPermission(String permission);

    /** Receives a message: kept in order and printed as "[NAME] text". */
    void sendMessage(String message);

    default void sendMessage(Component message) {
        sendMessage(PlainTextComponentSerializer.plainText().serialize(message));
    }

    /** The messages received so far, as plain text. */
    List<String> getMessages();
}
