package org.bukkit.entity;

import java.util.List;

import org.bukkit.command.CommandSender;

/** Stands in for the server API's player: a name with permissions, whose messages are printed. */
public class Player extends CommandSender {
    public Player killer;
    private final String name;
    private final List<String> permissions;

    public Player(String name, List<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public Player getKiller() {
        return killer;
    }

    @Override
    public void sendMessage(String message) {
        super.sendMessage("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only listed names count; real permissions also follow defaults and operator status.
        return permissions.contains(permission);
    }
}
