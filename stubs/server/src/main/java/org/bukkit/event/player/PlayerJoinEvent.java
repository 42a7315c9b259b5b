package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stands in for the server API's player join. */
public class PlayerJoinEvent {
    private final Player player;

    /**
     * No join message, unlike the real event.
     */
    public PlayerJoinEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
