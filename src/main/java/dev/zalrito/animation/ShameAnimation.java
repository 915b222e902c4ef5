/*
 * Plays a timed effect sequence on one player, then hands the player to
 * PendingBanManager.finishAndBan. start reads the animation settings, shows the title and start
 * sound, and applies slowness and levitation. It then registers this instance with the manager and
 * schedules a per-tick timer that draws a colour-shifting spiral around the player's current
 * location. When the tick counter reaches the configured duration, finish plays the closing sound,
 * lightning and burst at one captured point, optionally kills the player and triggers the ban.
 * Configuration is read at each use, so the spiral sees config changes every tick.
 */
package dev.zalrito.animation;

import dev.zalrito.ZalriToPlugin;
import dev.zalrito.manager.PendingBan;
import dev.zalrito.manager.PendingBanManager;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Spiral particle pillar animation played before the ban is applied.
 *
 * The player is lifted with LEVITATION and optionally frozen in place while
 * particles form a rising spiral column. When the animation completes a burst
 * (and optional lightning) is played and the ban is applied via
 * PendingBanManager.finishAndBan.
 */
public final class ShameAnimation {

    private final ZalriToPlugin plugin;
    private final PendingBanManager banManager;
    private final Player player;
    private final PendingBan ban;

    /**
     * Timer handle from start; it is null before start and after cancel, which is how cancel
     * avoids stopping the task twice.
     */
    private BukkitTask task;
    /**
     * Frames drawn so far; it drives the spiral angle, height and colour progress, and ends the
     * run when it reaches the duration.
     */
    private int tick;

    public ShameAnimation(ZalriToPlugin plugin, PendingBanManager banManager,
                          Player player, PendingBan ban) {
        this.plugin = plugin;
        this.banManager = banManager;
        this.player = player;
        this.ban = ban;
    }

    public void start() {
        int duration = plugin.getConfig().getInt("animation.duration-ticks", 60);
        boolean freeze = plugin.getConfig().getBoolean("animation.freeze-player", true);
        int levitation = plugin.getConfig().getInt("animation.levitation-level", 2);

        playConfiguredSound("sounds.start", "sounds.start-volume", "sounds.start-pitch");
        showTitle();

        // Both speeds drop to zero and slowness runs at amplifier 255 for duration plus 40 ticks,
        // so the freeze outlasts the timer.
        if (freeze) {
            player.setWalkSpeed(0f);
            player.setFlySpeed(0f);
            player.addPotionEffect(new PotionEffect(
                    PotionEffectType.SLOW, duration + 40, 255, false, false, false));
        }
        // Levitation is applied even without freeze and lasts duration plus 20 ticks; the config
        // value is the zero-based amplifier, so the default 2 means level III.
        player.addPotionEffect(new PotionEffect(
                PotionEffectType.LEVITATION, duration + 20, levitation, false, false, false));

        // The manager receives this instance together with the ban before the timer starts.
        banManager.register(ban, this);

        if (plugin.getConfig().getBoolean("animation.ambient-sound-enabled", false)) {
            playAmbientSound();
        }

        // Runs every tick starting at once. With duration 60, ticks 0 to 59 each draw one frame,
        // and the run that draws tick 59 calls finish; with duration 0 or less, one frame is drawn
        // at full colour progress and finish follows straight away.
        task = new BukkitRunnable() {
            @Override
            public void run() {
                // Inside the runnable, cancel resolves to BukkitRunnable.cancel, which stops only
                // the timer; speeds and effects stay as they are and finish is never reached.
                if (!player.isOnline()) {
                    cancel();
                    return;
                }
                spawnSpiralParticles(player.getLocation(), tick, duration);
                tick++;
                if (tick >= duration) {
                    finish();
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    private void finish() {
        // One copied location is captured so that the sound, lightning and burst all land at the
        // same point.
        Location loc = player.getLocation().clone();

        playConfiguredSoundAt(loc, "sounds.finish", "sounds.finish-volume", "sounds.finish-pitch");
        if (plugin.getConfig().getBoolean("animation.lightning-enabled", true)) {
            // strikeLightningEffect is visual only and causes no damage or fire.
            loc.getWorld().strikeLightningEffect(loc);
        }
        spawnBurst(loc);

        // The online check guards only the kill; finishAndBan runs after it either way.
        if (plugin.getConfig().getBoolean("animation.kill-before-ban", true) && player.isOnline()) {
            player.setHealth(0.0);
        }

        banManager.finishAndBan(player, ban);
    }

    /** Stops the animation and removes any applied effects. Safe to call multiple times. */
    public void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (player.isOnline()) {
            // Sets the standard Bukkit walk and fly speeds rather than whatever the player had
            // before start, whether or not freeze was applied.
            player.setWalkSpeed(0.2f);
            player.setFlySpeed(0.1f);
            player.removePotionEffect(PotionEffectType.LEVITATION);
            player.removePotionEffect(PotionEffectType.SLOW);
        }
    }

    private void showTitle() {
        if (!plugin.getConfig().getBoolean("titles.enabled", true)) return;
        String title = plugin.colorize(plugin.getConfig().getString("titles.title", "&c&lПОЗОР"));
        // The {player} placeholder is replaced before colour codes are translated; fade-in, stay
        // and fade-out are in ticks.
        String subtitle = plugin.colorize(plugin.getConfig().getString("titles.subtitle", "&7{player}")
                .replace("{player}", player.getName()));
        int fadeIn = plugin.getConfig().getInt("titles.fade-in", 5);
        int stay = plugin.getConfig().getInt("titles.stay", 40);
        int fadeOut = plugin.getConfig().getInt("titles.fade-out", 10);
        player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }

    private void spawnSpiralParticles(Location center, int currentTick, int duration) {
        double radius = plugin.getConfig().getDouble("particles.radius", 1.2);
        double heightStep = plugin.getConfig().getDouble("particles.height-step", 0.08);
        int count = plugin.getConfig().getInt("particles.count", 3);
        double maxHeight = plugin.getConfig().getDouble("particles.max-height", 5.0);

        // Colour progress runs from 0 toward 1; with duration 60, tick 30 gives 0.5, which turns
        // the defaults #FF6600 and #00FF66 into (127, 178, 51).
        double progress = duration <= 0 ? 1.0 : (double) currentTick / duration;
        Color startColor = parseColor(plugin.getConfig().getString("particles.color-start", "#FF6600"));
        Color endColor = parseColor(plugin.getConfig().getString("particles.color-end", "#00FF66"));
        Color color = interpolateColor(startColor, endColor, progress);

        Particle.DustOptions dust = new Particle.DustOptions(color, 1.4f);
        World world = center.getWorld();

        for (int i = 0; i < count; i++) {
            // The count points sit evenly on the circle, and the whole set turns 0.35 radians per
            // tick, about one revolution every 18 ticks; with count 3 the offsets are 0, 2.09 and
            // 4.19 radians. A count of zero or less draws no spiral points.
            double angle = currentTick * 0.35
                    + (Math.PI * 2.0 / count) * i;
            double x = center.getX() + Math.cos(angle) * radius;
            double z = center.getZ() + Math.sin(angle) * radius;
            // Height grows by heightStep per tick up to maxHeight: 60 ticks at 0.08 reach 4.8,
            // under the default cap of 5.0. The base point follows the player, who is rising under
            // levitation.
            double yOffset = Math.min(currentTick * heightStep, maxHeight);
            double y = center.getY() + 0.5 + yOffset;
            Location particleLoc = new Location(world, x, y, z);
            world.spawnParticle(Particle.REDSTONE, particleLoc, 1, 0, 0, 0, 0, dust);
        }

        if (plugin.getConfig().getBoolean("particles.trail-enabled", true)) {
            // The trail colour is the spiral colour with 40 taken from each channel and clamped at
            // 0, so #FF6600 becomes (215, 62, 0); it sits on the player's vertical axis at the
            // spiral height.
            Color trailColor = Color.fromRGB(
                    Math.max(0, color.getRed() - 40),
                    Math.max(0, color.getGreen() - 40),
                    Math.max(0, color.getBlue() - 40));
            Particle.DustOptions trailDust = new Particle.DustOptions(trailColor, 0.8f);
            double trailY = center.getY() + 0.5 + Math.min(currentTick * heightStep, maxHeight);
            Location trailLoc = new Location(world, center.getX(), trailY, center.getZ());
            world.spawnParticle(Particle.REDSTONE, trailLoc, 1, 0.1, 0.1, 0.1, 0, trailDust);
        }
    }

    private void spawnBurst(Location loc) {
        int burstCount = plugin.getConfig().getInt("particles.burst-count", 80);
        double burstSpread = plugin.getConfig().getDouble("particles.burst-spread", 1.5);
        float burstSize = (float) plugin.getConfig().getDouble("particles.burst-size", 2.0);

        Color end = parseColor(plugin.getConfig().getString("particles.color-end", "#00FF66"));
        Particle.DustOptions dust = new Particle.DustOptions(end, burstSize);
        // All three emissions centre one block above the captured point; the dust uses the end
        // colour the spiral was fading toward.
        loc.getWorld().spawnParticle(Particle.REDSTONE,
                loc.clone().add(0, 1, 0),
                burstCount, burstSpread, burstSpread, burstSpread, 0, dust);
        loc.getWorld().spawnParticle(Particle.EXPLOSION_LARGE,
                loc.clone().add(0, 1, 0), 2, 0.2, 0.2, 0.2, 0.0);

        if (plugin.getConfig().getBoolean("particles.burst-criticals", true)) {
            loc.getWorld().spawnParticle(Particle.CRIT,
                    loc.clone().add(0, 1, 0),
                    40, 0.8, 1.2, 0.8, 0.3);
        }
    }

    private void playConfiguredSound(String soundPath, String volumePath, String pitchPath) {
        playConfiguredSoundAt(player.getLocation(), soundPath, volumePath, pitchPath);
    }

    private void playConfiguredSoundAt(Location loc, String soundPath, String volumePath, String pitchPath) {
        String soundName = plugin.getConfig().getString(soundPath);
        // A missing or empty sound key turns that sound off without logging; only an unrecognised
        // name logs a warning.
        if (soundName == null || soundName.isEmpty()) return;

        Sound sound = safeGetSound(soundName);
        if (sound == null) {
            plugin.getLogger().warning("Unknown sound: " + soundName);
            return;
        }
        float volume = (float) plugin.getConfig().getDouble(volumePath, 1.0);
        float pitch = (float) plugin.getConfig().getDouble(pitchPath, 1.0);
        // Played through the world at loc, so nearby players hear it too.
        loc.getWorld().playSound(loc, sound, volume, pitch);
    }

    private void playAmbientSound() {
        String soundName = plugin.getConfig().getString("sounds.ambient");
        if (soundName == null || soundName.isEmpty()) return;
        Sound sound = safeGetSound(soundName);
        // Unlike playConfiguredSoundAt, an unknown name is skipped silently here; player.playSound
        // makes it audible only to this player, once, when start runs.
        if (sound == null) return;
        float volume = (float) plugin.getConfig().getDouble("sounds.ambient-volume", 0.5);
        float pitch = (float) plugin.getConfig().getDouble("sounds.ambient-pitch", 0.8);
        player.playSound(player.getLocation(), sound, volume, pitch);
    }

    /**
     * Sound.valueOf needs the exact enum constant name, case included; any other text yields null
     * instead of an exception.
     */
    private Sound safeGetSound(String name) {
        try {
            return Sound.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Color parseColor(String hex) {
        // Only '#' plus six characters is parsed, and anything else falls back to orange; #FF6600
        // becomes 0xFF6600 and splits into (255, 102, 0). Non-hex characters make parseInt throw
        // NumberFormatException, which is not caught here.
        if (hex == null || !hex.startsWith("#") || hex.length() != 7) {
            return Color.ORANGE;
        }
        int rgb = Integer.parseInt(hex.substring(1), 16);
        return Color.fromRGB((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff);
    }

    private static Color interpolateColor(Color start, Color end, double t) {
        // t is clamped to [0, 1], and each channel is interpolated linearly and truncated, so
        // results stay within 0 to 255.
        t = Math.max(0.0, Math.min(1.0, t));
        int r = (int) (start.getRed() + (end.getRed() - start.getRed()) * t);
        int g = (int) (start.getGreen() + (end.getGreen() - start.getGreen()) * t);
        int b = (int) (start.getBlue() + (end.getBlue() - start.getBlue()) * t);
        return Color.fromRGB(r, g, b);
    }
}
