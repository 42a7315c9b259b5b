package org.bukkit.command;

/** Stands in for the server API's command: the name that was run. */
public class Command {
    private final String name;

    /**
     * Holds only the name; the real Command is abstract.
     */
    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
