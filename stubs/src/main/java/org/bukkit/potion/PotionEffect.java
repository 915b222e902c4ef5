// Stand-in (stubs/) for the Bukkit API: not Bukkit's code.
package org.bukkit.potion;

public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

    /**
     * Drops ambient, particles and icon, which Bukkit's PotionEffect keeps.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier,
                        boolean ambient, boolean particles, boolean icon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() { return type; }

    @Override
    public String toString() {
        return type + " amplifier " + amplifier + " for " + duration + " ticks";
    }
}
