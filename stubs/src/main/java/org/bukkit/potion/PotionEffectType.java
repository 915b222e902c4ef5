// Stand-in (stubs/) for the Bukkit API: not Bukkit's code. The effects that the plug-in applies.
package org.bukkit.potion;

public enum PotionEffectType {
    SLOW,
    LEVITATION
}
