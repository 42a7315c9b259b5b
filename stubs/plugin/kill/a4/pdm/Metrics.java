package kill.a4.pdm;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stands in for the embedded statistics library; the service is not rebuilt and nothing is sent.
 */
public class Metrics {
    public Metrics(JavaPlugin plugin) throws IOException {
    }

    /**
     * Prints a line where the real start schedules repeating reports.
     */
    public void start() {
        System.out.println("[Metrics] stand-in: nothing is sent.");
    }
}
