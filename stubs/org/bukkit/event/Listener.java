// Stand-in of the Paper server's API (see README).
package org.bukkit.event;

public interface Listener { }
