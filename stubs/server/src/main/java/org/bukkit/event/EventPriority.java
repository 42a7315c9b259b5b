package org.bukkit.event;

/** Stands in for the server API's handler priorities; handlers run as registered. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
