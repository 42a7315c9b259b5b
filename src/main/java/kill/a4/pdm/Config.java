/*
 * Gives the plug-in one static call that makes it re-read its configuration.
 */
package kill.a4.pdm;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's settings.
 */
public class Config {
    /** Reads config.yml from disk, once the defaults are written out. */
    public static void load(JavaPlugin plugin) {
        plugin.reloadConfig();
    }
}
