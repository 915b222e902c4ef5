// Stand-in (stubs/) for the Bukkit API: not Bukkit's code. A point in a world.
package org.bukkit;

public class Location {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public Location add(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    /**
     * Prints the world name and one-decimal coordinates, unlike Bukkit's Location, which lists
     * each field by name.
     */
    @Override
    public String toString() {
        return String.format("%s %.1f %.1f %.1f", world.getName(), x, y, z);
    }
}
