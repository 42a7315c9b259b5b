package org.bukkit;

/** Stands in for the server API's chat colours: each prints as "§" and its code. */
public enum ChatColor {
    /**
     * Fewer constants than the real enum.
     */
    AQUA, BLUE, DARK_RED, GOLD, GREEN, ITALIC, LIGHT_PURPLE, RED, WHITE, YELLOW;

    @Override
    public String toString() {
        return "§" + "b946aodcfe".charAt(ordinal());
    }
}
