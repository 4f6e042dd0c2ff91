// Stand-in for the Bukkit API (org.bukkit.entity.Entity), for running B1Guard without a Minecraft
// server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.metadata.Metadatable;

public interface Entity extends Metadatable {
    int getEntityId();
    Location getLocation();
    double getHeight();
    boolean teleport(Location location);
    boolean teleport(Entity destination);
    boolean isDead();
    boolean isInsideVehicle();
}
