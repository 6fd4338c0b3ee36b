// Stand-in of the Paper server's API (see README).
package org.bukkit.command;

public abstract class Command { }
