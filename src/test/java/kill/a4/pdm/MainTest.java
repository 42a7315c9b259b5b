/*
 * Runs the plug-in end to end on the stub server: each test boots a fresh server over a temporary
 * plugins folder, loads the built classes and feeds it console lines while standard output is
 * captured. run hands back, then clears, the output so far, so each assertion sees only its own
 * lines. Each recipient of a kill prints its bracketed name before KILL, so stripping KILL leaves
 * just the list of recipients.
 */
package kill.a4.pdm;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
    static final String KILL = "§c[PDM] §eSteve§7 was killed by §aAlex\n";
    static final String DENIED = "§6You do not have permission to use this command.\n";

    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;
    String enabled;
    Path config;

    @Before
    public void start() throws Exception {
        // The stub Updater appends the project id, 70154, to this, so the update check reads that
        // file in the temporary folder.
        System.setProperty("updater.url", plugins.getRoot().toURI().toString());
        System.setOut(new PrintStream(out, true));
        server = new Server(plugins.getRoot());
        // A class directory serves as the jar here, so the plug-in must be compiled before the
        // tests run.
        server.load(new File("target/classes"));
        enabled = run();
        config = plugins.getRoot().toPath().resolve("PrivateDeathMessage/config.yml");
    }

    String run(String... lines) throws Exception {
        for (String line : lines) {
            server.run(line);
        }
        String printed = out.toString();
        out.reset();
        return printed;
    }

    @Test
    public void enablingWritesTheDefaults() throws Exception {
        assertEquals("[PrivateDeath] PrivateDeathMessage is Enabled!\n[Metrics] stand-in: nothing is sent.\n", enabled);
        assertEquals(Files.readAllLines(Paths.get("target/classes/config.yml")), Files.readAllLines(config));
        assertEquals("[PrivateDeath] PrivateDeathMessage is Disabled!\n", run("stop"));
    }

    @Test
    public void killsReachOnlyThoseAllowedWhoDidNotToggle() throws Exception {
        run("join Steve kill.see", "join Alex", "join Eve pdm.toggle", "join Bob");
        // Only Steve, Alex and Eve receive the kill, never Bob, and kill Bob, which has no killer,
        // prints nothing.
        assertEquals("[Steve] [Alex] [Eve] ", run("kill Steve Alex", "kill Bob").replace(KILL, ""));
        assertEquals("[Eve] §cYou can no longer see private death messages!\n[Steve] [Alex] [Bob] " + DENIED,
                run("as Eve pdm toggle", "kill Steve Alex", "as Bob pdm toggle").replace(KILL, ""));
        // The console's pdm toggle ends in the usage line, which the stub server prints when
        // onCommand returns false.
        assertEquals("[Eve] §aYou can now see private death messages!\n[Steve] [Alex] [Eve] /pdm [info|total|reload|update|toggle]\n",
                run("as Eve pdm toggle", "kill Steve Alex", "pdm toggle").replace(KILL, ""));
    }

    @Test
    public void noticesHelpAndInfoFollowPermissions() throws Exception {
        assertEquals("", run("join Bob"));
        assertEquals(2, run("join Steve kill.reload").split("\n").length);
        assertEquals(8, run("pdm").split("\n").length);
        assertEquals(4, run("as Bob pdm what").split("\n").length);
        assertEquals("§b= §aVersion§f: §e1.6", run("pdm info").split("\n")[1]);
    }

    @Test
    public void totalAndReloadReadAndKeepTheFile() throws Exception {
        run("join Steve pdm.total pdm.reload", "join Alex", "kill Alex", "kill Steve");
        Files.write(config, new String(Files.readAllBytes(config)).replace("PDM", "Kills").getBytes());
        String total = "[Steve] §dTotal Deaths§f: §c2\n";
        // Alex's two commands print one refusal between them; after the reload the kill uses the
        // rewritten prefix, and the total stays 2.
        assertEquals("[Alex] " + DENIED + total + "[Steve] §aConfiguration Reloaded!\n" + total + "[Steve] [Alex] ",
                run("as Alex pdm total", "as Alex pdm reload", "as Steve pdm total", "as Steve pdm reload", "as Steve pdm total", "kill Steve Alex")
                        .replace(KILL.replace("PDM", "Kills"), ""));
        start();
        // A fresh server on the same file reports 3, so the count survived the restart.
        assertEquals(total.replace('2', '3'), run("join Steve pdm.total", "as Steve pdm total"));
    }

    @Test
    public void updateTellsOfANewerNewestFileOnly() throws Exception {
        for (String newest : new String[] {"v1.7", "v1.6", "\""}) {
            // The stub Updater reads only the last entry; the quote case makes the list malformed.
            Files.write(plugins.getRoot().toPath().resolve("70154"), ("[{},{\"name\":\"PrivateDeathMessage " + newest + "\",\"gameVersion\":\"CB\"}]").getBytes());
            start();
            // Only v1.7 differs from the plug-in's 1.6, so only it brings a notice, and only to
            // Alex.
            assertEquals(newest.equals("v1.7") ? "[Alex] §eAn update is available: §9PrivateDeathMessage v1.7§e for §9CB\n" : "",
                    run("join Alex pdm.update", "join Bob", "as Alex pdm update", "as Bob pdm update"));
        }
    }
}
