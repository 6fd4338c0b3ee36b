// Stand-in of the Paper API (see README).
package org.bukkit.command;

public abstract class Command { }
