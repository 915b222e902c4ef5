// Stand-in (stubs/) for the Bukkit API: not Bukkit's code. The particles that the plug-in spawns.
package org.bukkit;

public enum Particle {
    REDSTONE,
    EXPLOSION_LARGE,
    CRIT;

    public static class DustOptions {
        private final Color color;

        public DustOptions(Color color, float size) {
            this.color = color;
        }

        public Color getColor() { return color; }
    }
}
