package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/** Stands in for the server and its plug-in manager: it loads plug-ins and takes console lines. */
public class Server {
    private final File plugins;
    private final List<JavaPlugin> enabled = new ArrayList<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final Map<String, Player> online = new LinkedHashMap<>();

    /**
     * The real Server is an interface with no such constructor.
     */
    public Server(File plugins) {
        this.plugins = plugins;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        for (File jar : server.plugins.listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(jar);
        }
        Scanner in = new Scanner(System.in);
        for (String line = ""; !line.equals("stop"); ) {
            line = in.hasNextLine() ? in.nextLine().trim() : "stop";
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    public void load(File jar) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).newInstance();
        plugin.init(this, description, new File(plugins, description.getName()), jar);
        enabled.add(plugin);
        plugin.onEnable();
    }

    public void run(String line) throws Exception {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "stop":
                for (JavaPlugin plugin : enabled) {
                    plugin.onDisable();
                }
                break;
            case "join":
                Player player = new Player(words[1], Arrays.asList(words).subList(2, words.length));
                online.put(words[1], player);
                callEvent(new PlayerJoinEvent(player));
                break;
            case "kill":
                Player victim = online(words[1]);
                victim.killer = words.length > 2 ? online(words[2]) : null;
                PlayerDeathEvent death = new PlayerDeathEvent(victim, words[1] + (words.length > 2 ? " was slain by " + words[2] : " died"));
                callEvent(death);
                if (death.getDeathMessage() != null) {
                    for (Player each : online.values()) {
                        each.sendMessage(death.getDeathMessage());
                    }
                }
                break;
            case "as":
                command(online(words[1]), Arrays.copyOfRange(words, 2, words.length));
                break;
            default:
                command(new CommandSender(), words);
        }
    }

    private Player online(String name) {
        return Objects.requireNonNull(online.get(name), name + " is not online.");
    }

    /**
     * A command counts as a plug-in's only when its plugin.yml gives it a usage, and no command
     * permission is checked, unlike the real command map.
     */
    private void command(CommandSender sender, String[] words) {
        for (JavaPlugin plugin : enabled) {
            String usage = plugin.getDescription().getString("commands." + words[0] + ".usage");
            if (!usage.equals("null")) {
                if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
                    sender.sendMessage(usage.replace("<command>", words[0]));
                }
                return;
            }
        }
        throw new IllegalArgumentException("Unknown command: " + words[0]);
    }

    /**
     * Runs matching handlers in registration order, ignoring EventPriority, by which the real
     * plugin manager sorts them.
     */
    public void callEvent(Object event) throws Exception {
        for (Method method : handlers.keySet()) {
            if (method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(handlers.get(method), event);
            }
        }
    }

    /**
     * The plugin argument is ignored.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.put(method, listener);
            }
        }
    }

    /**
     * Returns the server itself, where real Bukkit gives a separate PluginManager.
     */
    public Server getPluginManager() {
        return this;
    }

    public Collection<Player> getOnlinePlayers() {
        return online.values();
    }
}
