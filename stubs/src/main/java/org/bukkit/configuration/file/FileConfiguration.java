// Stand-in (stubs/) for the Bukkit API: not Bukkit's code. A YAML file read with SnakeYAML, its
// values found by dotted paths such as "animation.duration-ticks".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<?, ?> root;

    private FileConfiguration(Map<?, ?> root) {
        this.root = root;
    }

    /** A missing or empty file gives an empty configuration. */
    public static FileConfiguration load(File file) {
        if (!file.exists()) return new FileConfiguration(Map.of());
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Map<?, ?> root = new Yaml().load(reader);
            return new FileConfiguration(root != null ? root : Map.of());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * No defaults are consulted, so a missing key gives null or the passed default. Bukkit's
     * configuration falls back to defaults set on it, such as those loaded from the plug-in's
     * bundled config.yml.
     */
    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> section)) return null;
            node = section.get(key);
        }
        return node;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number number ? number.doubleValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }
}
