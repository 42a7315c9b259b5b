package kill.a4.pdm;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;

import org.bukkit.plugin.java.JavaPlugin;

import com.google.gson.Gson;

/**
 * Stands in for the embedded update check: it compares the newest file's version in the project's
 * list, read from updater.url or the public address, with the plug-in's.
 */
public class Updater {
    public enum UpdateType {
        DEFAULT
    }

    public enum UpdateResult {
        UPDATE_AVAILABLE, NO_UPDATE, FAIL_DBO
    }

    private static class Upload {
        String name;
        String gameVersion;
    }

    private UpdateResult result = UpdateResult.FAIL_DBO;
    private Upload latest = new Upload();

    /**
     * Checks at once and never downloads, ignoring file, type and announce; the real updater
     * checks on its own thread and, for DEFAULT, downloads a newer file.
     */
    public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce) {
        String url = System.getProperty("updater.url", "https://api.curseforge.com/servermods/files?projectIds=") + id;
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
            Upload[] files = new Gson().fromJson(in, Upload[].class);
            latest = files[files.length - 1];
            String version = latest.name.substring(latest.name.lastIndexOf('v') + 1);
            result = version.equals(plugin.getDescription().getVersion()) ? UpdateResult.NO_UPDATE : UpdateResult.UPDATE_AVAILABLE;
        } catch (Exception e) {
        }
    }

    public UpdateResult getResult() {
        return result;
    }

    public String getLatestName() {
        return latest.name;
    }

    public String getLatestGameVersion() {
        return latest.gameVersion;
    }
}
