// Stand-in of the Paper server's API (see README).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** The server console typing commands: it has every permission. */
public class ConsoleCommandSender implements CommandSender {
    private final List<String> messages = new ArrayList<>();

    @Override public String getName() { return "CONSOLE"; }

    @Override public boolean hasPermission(String permission) { return true; }

    @Override public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + getName() + "] " + message);
    }

    @Override public List<String> getMessages() { return messages; }
}
