package me.soltevo.b1guard.data;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * Holds one PlayerData per online player, keyed by UUID. The packet listener reads it from its own
 * thread as well as the main thread, so the map is concurrent.
 */
public class PlayerDataManager {
    /**
     * The packet listener and the main thread both reach this map, so it must stay a concurrent
     * map.
     */
    private final Map<UUID, PlayerData> players = new ConcurrentHashMap<>();

    public void addPlayer(Player player) {
        // A second add for the same UUID replaces the old PlayerData, so its levels start again.
        players.put(player.getUniqueId(), new PlayerData(player));
    }

    public void removePlayer(Player player) {
        players.remove(player.getUniqueId());
    }

    /**
     * Null for a player who has no data, such as one who was banned on join.
     */
    public PlayerData getPlayerData(Player player) {
        return players.get(player.getUniqueId());
    }

    public void clearAll() {
        players.clear();
    }

    /**
     * Counted from the checks a PlayerData registers. The checks only keep the PlayerData they are
     * given, so one without a player can be built for counting.
     */
    public int getLoadedChecks() {
        // Each call builds and throws away a PlayerData; the tests expect 21.
        return new PlayerData(null).getChecks().size();
    }
}
