// Stand-in (stubs/) for the Bukkit API: not Bukkit's code. An online player that keeps and prints
// what the plug-in does to it.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {
    private final Server server;
    private final String name;
    private final UUID uniqueId;
    private final Location location;
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private float walkSpeed = 0.2f;
    private float flySpeed = 0.1f;
    private double health = 20.0;

    /** The UUID comes from the name, as on a server in offline mode, so it stays the same on rejoin. */
    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uniqueId; }
    public boolean isOnline() { return server.getPlayerExact(name) == this; }
    public Location getLocation() { return location.clone(); }
    public float getWalkSpeed() { return walkSpeed; }
    public float getFlySpeed() { return flySpeed; }
    public double getHealth() { return health; }
    public Collection<PotionEffect> getActivePotionEffects() { return effects.values(); }

    public void sendMessage(String message) {
        server.print("[to " + name + "] " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.print("[title to " + name + "] " + title + " / " + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[sound to " + name + "] " + sound + " volume " + volume + " pitch " + pitch);
    }

    /**
     * Any value is taken, unlike Bukkit, which throws IllegalArgumentException for speeds outside
     * -1 to 1.
     */
    public void setWalkSpeed(float speed) {
        walkSpeed = speed;
        server.print(name + " walk speed " + speed);
    }

    /**
     * No range check here either; Bukkit throws for fly speeds outside -1 to 1.
     */
    public void setFlySpeed(float speed) {
        flySpeed = speed;
        server.print(name + " fly speed " + speed);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        server.print(name + " gets " + effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type) != null) server.print(name + " loses " + type);
    }

    /**
     * Any value is stored, unlike Bukkit, which throws for health below 0 or above the player's
     * maximum health.
     */
    public void setHealth(double health) {
        this.health = health;
        server.print(name + (health <= 0 ? " died" : " health " + health));
    }
}
