package org.bukkit.event;

/** Stands in for the server API's mark of a class that holds event handlers. */
public interface Listener {
}
