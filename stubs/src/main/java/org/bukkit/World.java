// Stand-in (stubs/) for the Bukkit API: not Bukkit's code. Prints sounds and lightning; records
// particles (kind, count, dust colour) without printing them.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class World {
    private final Server server;
    private final String name;
    private final List<String> particles = new ArrayList<>();

    World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() { return name; }

    public List<String> getParticles() { return particles; }

    public void spawnParticle(Particle particle, Location location, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count,
                                  double offsetX, double offsetY, double offsetZ, double extra, T data) {
        // Only records the kind, count and dust colour. Location, offsets and speed are ignored,
        // unlike Bukkit, which shows the particles to nearby players.
        particles.add(particle + " x" + count
                + (data instanceof Particle.DustOptions dust ? " " + dust.getColor() : ""));
    }

    public void strikeLightningEffect(Location location) {
        server.print("Lightning at " + location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("Sound " + sound + " at " + location + " volume " + volume + " pitch " + pitch);
    }
}
