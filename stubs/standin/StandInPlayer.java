// Stand-in for the Minecraft server's player: one connected client's place, look and state, with
// the permissions and metadata that plugins read. What a real client would change, the stand-in
// console sets.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final int entityId;
    private final StandInInventory inventory = new StandInInventory(36, "Crafting");
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final Map<String, Map<Plugin, MetadataValue>> metadata = new HashMap<>();
    private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
    private Location location;
    private StandInInventory openView;
    private boolean op;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight, gliding, sneaking, handRaised, dead, insideVehicle;
    private int ping;

    public StandInPlayer(StandInServer server, String name, int entityId, Location location) {
        this.server = server;
        this.name = name;
        this.entityId = entityId;
        this.location = location;
    }

    @Override
    public String getName() { return name; }

    /**
     * The same name always gives the same UUID, as on a server in offline mode.
     */
    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public int getEntityId() { return entityId; }

    @Override
    public Location getLocation() { return location.clone(); }

    /**
     * Eye height is fixed at 1.62 here, even though this stub tracks sneaking. In Bukkit, eye
     * height drops while the player sneaks.
     */
    @Override
    public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }

    /**
     * Height is fixed at 1.8 whatever the sneaking or gliding state. In Bukkit, the player's pose
     * changes it.
     */
    @Override
    public double getHeight() { return 1.8; }

    /**
     * Where the player's accepted moves take it: only the values a packet carries change.
     */
    public void move(Double x, Double y, Double z, Float yaw, Float pitch) {
        if (x != null) location = new Location(location.getWorld(), x, y, z, location.getYaw(), location.getPitch());
        if (yaw != null) {
            location.setYaw(yaw);
            location.setPitch(pitch);
        }
    }

    @Override
    public boolean teleport(Location destination) {
        // Teleporting here always succeeds and fires no PlayerTeleportEvent. In Bukkit that event
        // fires, and cancelling it makes teleport return false.
        location = destination.clone();
        server.print(name + " teleported to " + location);
        return true;
    }

    @Override
    public boolean teleport(Entity destination) {
        return teleport(destination.getLocation());
    }

    /**
     * A player who already left has no connection to close.
     */
    @Override
    public void kickPlayer(String message) {
        if (server.getPlayerExact(name) != this) return;
        server.print(name + " was kicked: " + message);
        server.quit(this);
    }

    @Override
    public void sendMessage(String message) {
        server.print("[to " + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        Boolean set = permissions.get(permission);
        return set != null ? set : server.getPluginManager().getDefault(permission, op);
    }

    public void setPermission(String permission, boolean value) { permissions.put(permission, value); }

    @Override
    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    @Override
    public void setMetadata(String key, MetadataValue value) {
        metadata.computeIfAbsent(key, k -> new HashMap<>()).put(value.getOwningPlugin(), value);
    }

    @Override
    public boolean hasMetadata(String key) {
        return !metadata.getOrDefault(key, Map.of()).isEmpty();
    }

    @Override
    public void removeMetadata(String key, Plugin owner) {
        metadata.getOrDefault(key, new HashMap<>()).remove(owner);
    }

    public StandInInventory getInventory() { return inventory; }
    public StandInInventory getOpenView() { return openView; }

    /**
     * Closes the view the player has open first, as a client does.
     */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = (StandInInventory) inventory;
        // The event's cancelled flag is never read, so the view opens even if a handler cancels
        // InventoryOpenEvent. In Bukkit, a cancelled open leaves no inventory open.
        server.getPluginManager().callEvent(new InventoryOpenEvent(this));
        server.print(name + " opened " + openView.describe());
        return openView;
    }

    @Override
    public void closeInventory() {
        if (openView == null) return;
        server.getPluginManager().callEvent(new InventoryCloseEvent(this));
        server.print(name + " closed '" + openView.getTitle() + "'");
        openView = null;
    }

    /**
     * The state a client's actions change, by the name the console uses for it.
     */
    public void set(String state, String value) {
        switch (state) {
            case "gamemode":
                gameMode = GameMode.valueOf(value.toUpperCase());
                break;
            case "allowflight":
                allowFlight = Boolean.parseBoolean(value);
                break;
            case "gliding":
                gliding = Boolean.parseBoolean(value);
                break;
            case "sneaking":
                sneaking = Boolean.parseBoolean(value);
                break;
            case "handraised":
                handRaised = Boolean.parseBoolean(value);
                break;
            case "dead":
                dead = Boolean.parseBoolean(value);
                break;
            case "vehicle":
                insideVehicle = Boolean.parseBoolean(value);
                break;
            case "ping":
                ping = Integer.parseInt(value);
                break;
            default:
                throw new IllegalArgumentException("Unknown player state: " + state);
        }
    }

    public void addPotionEffect(PotionEffect effect) { effects.put(effect.getType(), effect); }

    @Override
    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }

    @Override
    public GameMode getGameMode() { return gameMode; }

    @Override
    public boolean getAllowFlight() { return allowFlight; }

    @Override
    public boolean isGliding() { return gliding; }

    @Override
    public boolean isSneaking() { return sneaking; }

    @Override
    public boolean isHandRaised() { return handRaised; }

    @Override
    public boolean isDead() { return dead; }

    @Override
    public boolean isInsideVehicle() { return insideVehicle; }

    @Override
    public int getPing() { return ping; }
}
