package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;

/** Stands in for the server API's view of a plug-in's plugin.yml. */
public class PluginDescriptionFile extends FileConfiguration {
    /**
     * Missing name, version or main is accepted, unlike the real class.
     */
    public PluginDescriptionFile(InputStream in) {
        super(in, new File(""));
    }

    public String getName() {
        return getString("name");
    }

    public String getVersion() {
        return getString("version");
    }
}
