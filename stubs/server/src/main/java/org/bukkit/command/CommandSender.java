package org.bukkit.command;

/** Stands in for the server API's command sender; as such it is the console, holding every right. */
public class CommandSender {
    public void sendMessage(String message) {
        System.out.println(message);
    }

    public boolean hasPermission(String name) {
        return true;
    }
}
