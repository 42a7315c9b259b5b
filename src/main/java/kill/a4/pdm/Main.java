/*
 * Hides every public death broadcast and instead sends a coloured "victim was killed by killer"
 * line, built from config keys, only to the victim, the killer and online players holding kill.see
 * or pdm.toggle who have not opted out. Three PlayerDeathEvent handlers each do one job: one
 * clears the broadcast, one sends the private lines, one adds to a saved death counter. The /pdm
 * command reads that counter, flips the opt-out list that onKill checks, reloads the config and
 * reports the update result cached at enable. Handlers read config keys, so onEnable copies
 * defaults before any event arrives.
 */
package kill.a4.pdm;

import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One object is both the plugin and its own listener, so the handlers share the config and the
 * opt-out list directly.
 */
public class Main extends JavaPlugin implements Listener {

    /**
     * Names of players who chose to hide private death messages. The toggle checks contains before
     * adding, so each name appears at most once. The list is never saved, so it starts empty after
     * every restart or reload.
     */
    ArrayList<String> pdmtoggle = new ArrayList<>();
    /**
     * Starts true, but onEnable overwrites it with the updater's result; name and version stay
     * empty strings until then.
     */
    public static boolean update = true;
    public static String name = "";
    public static String version = "";

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        // Copying defaults and saving writes any missing keys into config.yml; loadConfiguration
        // below repeats the same two steps.
        getConfig().options().copyDefaults(true);
        saveConfig();
        Config.load(this);
        loadConfiguration();
        System.out.println("[PrivateDeath] PrivateDeathMessage is Enabled!");
        // The update result, latest name and game version are copied into the static fields that
        // /pdm update reads later; they are not refreshed while the server runs.
        Updater updater = new Updater(this, 70154, this.getFile(), Updater.UpdateType.DEFAULT, false);
        update = (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE);
        name = updater.getLatestName();
        version = updater.getLatestGameVersion();
        // An IOException from metrics is swallowed, so a failed start does not stop the plugin
        // from enabling.
        try {
            Metrics metrics = new Metrics(this);
            metrics.start();
        } catch (IOException e) {
        }
    }

    @Override
    public void onDisable() {
        System.out.println("[PrivateDeath] PrivateDeathMessage is Disabled!");
    }

    @EventHandler
    public void onKill(PlayerDeathEvent e) {
        String killed = e.getEntity().getName();
        // Only deaths with a player killer produce any message; since onDeath also clears the
        // broadcast, a fall or mob death is announced to nobody.
        if (e.getEntity().getKiller() != null) {
            String killer = e.getEntity().getKiller().getName();
            // Each colour key is joined after a section sign, so Colour.Killed "a" with killed
            // "Alex" gives "§aAlex". With Prefix.Colour "c", Prefix.Text "[PDM]", Colour.By "7"
            // and Colour.Killer "e" the line reads "§c[PDM] §aAlex§7 was killed by §eSteve". If
            // getString returns null for a key, concatenation inserts the text null.
            e.getEntity().sendMessage("§" + getConfig().getString("Prefix.Colour") + getConfig().getString("Prefix.Text") + " " + "§" + getConfig().getString("Colour.Killed") + killed + "§" + getConfig().getString("Colour.By") + " " + "was killed by" + " " + "§" + getConfig().getString("Colour.Killer") + killer);
            e.getEntity().getKiller().sendMessage("§" + getConfig().getString("Prefix.Colour") + getConfig().getString("Prefix.Text") + " " + "§" + getConfig().getString("Colour.Killed") + killed + "§" + getConfig().getString("Colour.By") + " " + "was killed by" + " " + "§" + getConfig().getString("Colour.Killer") + killer);
            for (Player player : getServer().getOnlinePlayers()) {
                // The victim and killer were already messaged above regardless of permission or
                // toggle, so they are skipped here.
                if ((player.hasPermission("kill.see") || player.hasPermission("pdm.toggle")) && !pdmtoggle.contains(player.getName()) && player != e.getEntity() && player != e.getEntity().getKiller()) {
                    // The same message string is rebuilt from the config for each matching player.
                    player.sendMessage("§" + getConfig().getString("Prefix.Colour") + getConfig().getString("Prefix.Text") + " " + "§" + getConfig().getString("Colour.Killed") + killed + "§" + getConfig().getString("Colour.By") + " " + "was killed by" + " " + "§" + getConfig().getString("Colour.Killer") + killer);
                }
            }
        }
    }

    /**
     * Shown on every join to holders of any of the four listed permissions.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        if (player.hasPermission("kill.see") || player.hasPermission("pdm.reload") || player.hasPermission("pdm.toggle") || player.hasPermission("kill.reload")) {
            player.sendMessage(ChatColor.DARK_RED + "Private Death" + ChatColor.WHITE + " - " + ChatColor.AQUA + "Config has been redone you may need to redo it!" + ChatColor.ITALIC + ChatColor.GOLD + " Recommended removing old one.");
            player.sendMessage(ChatColor.DARK_RED + "Private Death" + ChatColor.WHITE + " - " + ChatColor.AQUA + "Also the permissions 'kill.reload' & 'kill.see' will be removed in a upcoming update, Please use 'pdm.reload' & 'pdm.toggle' instead.");
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        // Null removes the public message for every player death, with or without a killer.
        e.setDeathMessage(null);
    }

    public void loadConfiguration() {
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

    @EventHandler
    public void onPlayerDead(PlayerDeathEvent event) {
        // The entity of a PlayerDeathEvent is always a player, so every player death is counted,
        // not only kills by another player.
        if (event.getEntity() instanceof Player) {
            // The count is written at once, so a reload or a restart keeps it.
            getConfig().set("pvpKills", getConfig().getInt("pvpKills") + 1);
            saveConfig();
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("pdm")) {
            // With no arguments a help list is shown; lines for toggle, reload, total and update
            // appear only to senders allowed to use them, while info is listed for everyone.
            if (args.length == 0) {
                sender.sendMessage("§b=-----------------+  §9 Private Death §b  +-----------------=");
                sender.sendMessage("§b= §3Available commands§f:");
                sender.sendMessage("§b=  §5  - §a /pdm §cinfo  §f-§e  Shows plugin info.");
                if (sender.hasPermission("kill.see") || sender.hasPermission("pdm.toggle")) {
                    sender.sendMessage("§b=  §5  - §a /pdm §ctoggle  §f-§e  Toggles seeing private death messages.");
                }
                if (sender.hasPermission("kill.reload") || sender.hasPermission("pdm.reload")) {
                    sender.sendMessage("§b=  §5  - §a /pdm §creload  §f-§e  Reloads the config file.");
                }
                if (sender.hasPermission("pdm.total")) {
                    sender.sendMessage("§b=  §5  - §a /pdm §ctotal  §f-§e  Total deahts.");
                }
                if (sender.hasPermission("pdm.update")) {
                    sender.sendMessage("§b=  §5  - §a /pdm §cupdate  §f-§e  Check for updates.");
                }
                sender.sendMessage("§b=---------------------------------------------------=");
                return true;
            } else if (args[0].equalsIgnoreCase("total")) {
                // Without pdm.total the command still returns true and the sender sees nothing.
                if (sender.hasPermission("pdm.total")) {
                    sender.sendMessage(ChatColor.LIGHT_PURPLE + "Total Deaths" + ChatColor.WHITE + ": " + ChatColor.RED + getConfig().getInt("pvpKills"));
                }
                return true;
            } else if (args[0].equalsIgnoreCase("info")) {
                sender.sendMessage("§b=-----------------+  §9 Private Death §b  +-----------------=");
                sender.sendMessage("§b= §aVersion§f: §e1.6");
                sender.sendMessage("§b= §aCreator§f: §eAuthor_One§f, §eAuthor_Two");
                sender.sendMessage("§b= §aTester§f: §eTester_One§f, §eTester_Two");
                sender.sendMessage("§b= " + ChatColor.LIGHT_PURPLE + "Thanks for using our plugin!");
                sender.sendMessage("§b=---------------------------------------------------=");
                return true;
            } else if (args[0].equalsIgnoreCase("reload")) {
                if (sender.hasPermission("kill.reload") || sender.hasPermission("pdm.reload")) {
                    // Reloading reads config.yml from disk, including pvpKills, and saving writes
                    // the loaded values straight back.
                    reloadConfig();
                    saveConfig();
                    sender.sendMessage(ChatColor.GREEN + "Configuration Reloaded!");
                    return true;
                }
                sender.sendMessage(ChatColor.GOLD + "You do not have permission to use this command.");
                return true;
            } else if (args[0].equalsIgnoreCase("update")) {
                // Nothing is sent when the sender lacks pdm.update or the cached check found no
                // update.
                if (sender.hasPermission("pdm.update") && update) {
                    sender.sendMessage(ChatColor.YELLOW + "An update is available: " + ChatColor.BLUE + name + ChatColor.YELLOW + " for " + ChatColor.BLUE + version);
                }
                return true;
            } else if (!args[0].equalsIgnoreCase("toggle")) {
                sender.sendMessage("§b=-----------------+  §9 Private Death §b  +-----------------=");
                sender.sendMessage("§b= §3Available commands§f:");
                sender.sendMessage("§b=  §5  - §a /pdm §cinfo  §f-§e  Shows plugin info.");
                if (sender.hasPermission("kill.see") || sender.hasPermission("pdm.toggle")) {
                    sender.sendMessage("§b=  §5  - §a /pdm §ctoggle  §f-§e  Toggles seeing private death messages.");
                }
                if (sender.hasPermission("kill.reload") || sender.hasPermission("pdm.reload")) {
                    sender.sendMessage("§b=  §5  - §a /pdm §creload  §f-§e  Reloads the config file.");
                }
                if (sender.hasPermission("pdm.total")) {
                    sender.sendMessage("§b=  §5  - §a /pdm §ctotal  §f-§e  Total deahts.");
                }
                if (sender.hasPermission("pdm.update")) {
                    sender.sendMessage("§b=  §5  - §a /pdm §cupdate  §f-§e  Check for updates.");
                }
                sender.sendMessage("§b=---------------------------------------------------=");
                return true;
            } else if (sender instanceof Player) {
                Player player = (Player) sender;
                if (player.hasPermission("kill.see") || sender.hasPermission("pdm.toggle")) {
                    // The first toggle adds the name and hides messages; the second removes it and
                    // shows them again.
                    if (!pdmtoggle.contains(player.getName())) {
                        sender.sendMessage(ChatColor.RED + "You can no longer see private death messages!");
                        pdmtoggle.add(player.getName());
                    } else {
                        sender.sendMessage(ChatColor.GREEN + "You can now see private death messages!");
                        pdmtoggle.remove(player.getName());
                    }
                } else {
                    sender.sendMessage(ChatColor.GOLD + "You do not have permission to use this command.");
                }
                return true;
            }
        }
        // Reached only for a command not named pdm or a non-player toggle.
        return false;
    }
}
