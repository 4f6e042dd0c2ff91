// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityShootBowEvent), for running B1Guard
// without a Minecraft server.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

import standin.CancellableEvent;

public class EntityShootBowEvent extends CancellableEvent {
    private final LivingEntity shooter;
    private final float force;

    public EntityShootBowEvent(LivingEntity shooter, float force) {
        this.shooter = shooter;
        this.force = force;
    }

    public LivingEntity getEntity() { return shooter; }
    public float getForce() { return force; }
}
