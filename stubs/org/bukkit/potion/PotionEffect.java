// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffect), for running B1Guard without a
// Minecraft server.
package org.bukkit.potion;

public class PotionEffect {
    private final PotionEffectType type;
    private final int amplifier;

    /**
     * The duration is dropped here, unlike Bukkit, which keeps it.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() { return type; }
    public int getAmplifier() { return amplifier; }
}
