// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityDamageByEntityEvent), for running
// B1Guard without a Minecraft server.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

import standin.CancellableEvent;

public class EntityDamageByEntityEvent extends CancellableEvent {
    private final Entity damager;
    private final Entity damagee;

    public EntityDamageByEntityEvent(Entity damager, Entity damagee) {
        this.damager = damager;
        this.damagee = damagee;
    }

    public Entity getDamager() { return damager; }
    public Entity getEntity() { return damagee; }
}
