package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stands in for the server API's YAML file configuration: "A.B" is key B under key A; the file's
 * keys are read over the defaults.
 */
public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final File file;

    public FileConfiguration(InputStream defaults, File file) {
        this.file = file;
        flatten("", new Yaml().load(defaults));
        try {
            flatten("", file.exists() ? new Yaml().load(new String(Files.readAllBytes(file.toPath()), "UTF-8")) : null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void flatten(String path, Object tree) {
        if (tree instanceof Map) {
            ((Map<?, ?>) tree).forEach((key, value) -> flatten(path + key + ".", value));
        } else if (tree != null) {
            values.put(path.substring(0, path.length() - 1), tree);
        }
    }

    public FileConfiguration options() {
        return this;
    }

    /** The defaults are always copied. */
    public void copyDefaults(boolean copyDefaults) {
    }

    /**
     * A missing key gives the text "null" here; the real method returns null.
     */
    public String getString(String path) {
        return String.valueOf(values.get(path));
    }

    /**
     * Throws on a missing or non-numeric value, where the real one returns 0.
     */
    public int getInt(String path) {
        return Integer.parseInt(getString(path));
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    @SuppressWarnings("unchecked")
    public void save() {
        Map<String, Object> tree = new LinkedHashMap<>();
        values.forEach((path, value) -> {
            Map<String, Object> map = tree;
            String[] keys = path.split("\\.");
            for (int i = 0; i < keys.length - 1; i++) {
                map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
            }
            map.put(keys[keys.length - 1], value);
        });
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), new Yaml().dumpAsMap(tree).getBytes("UTF-8"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
