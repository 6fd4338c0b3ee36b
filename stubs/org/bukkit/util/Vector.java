// Stand-in of the Paper server's API (see README).
package org.bukkit.util;

public class Vector {
    private double x, y, z;

    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public double getY() { return y; }

    public Vector setY(double y) { this.y = y; return this; }

    @Override public String toString() { return x + "," + y + "," + z; }
}
