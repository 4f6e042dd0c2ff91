// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffectType), for running B1Guard without a
// Minecraft server: the effect types B1Guard reads.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public final class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();

    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType SLOW = new PotionEffectType("SLOW");
    public static final PotionEffectType FAST_DIGGING = new PotionEffectType("FAST_DIGGING");

    private PotionEffectType(String name) {
        BY_NAME.put(name, this);
    }

    /**
     * Only these three names resolve; any other gives null, unlike Bukkit.
     */
    public static PotionEffectType getByName(String name) {
        return BY_NAME.get(name.toUpperCase());
    }
}
