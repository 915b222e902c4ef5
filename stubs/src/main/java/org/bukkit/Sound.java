// Stand-in (stubs/) for the Bukkit API: not Bukkit's code. The sounds that config.yml names.
package org.bukkit;

public enum Sound {
    ENTITY_WITHER_SPAWN,
    ENTITY_GENERIC_EXPLODE,
    BLOCK_BEACON_AMBIENT
}
