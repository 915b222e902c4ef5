// Stand-in (stubs/) for the Bukkit API: not Bukkit's code. An RGB colour.
package org.bukkit;

public final class Color {
    public static final Color ORANGE = fromRGB(255, 165, 0);

    private final int red;
    private final int green;
    private final int blue;

    private Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Unlike Bukkit, no range check: Bukkit throws for components outside 0 to 255.
     */
    public static Color fromRGB(int red, int green, int blue) {
        return new Color(red, green, blue);
    }

    public int getRed() { return red; }
    public int getGreen() { return green; }
    public int getBlue() { return blue; }

    @Override
    public String toString() {
        return String.format("#%02X%02X%02X", red, green, blue);
    }
}
