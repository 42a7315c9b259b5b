package org.bukkit.event;

/** Stands in for the server API's handler priorities, run in this order. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
