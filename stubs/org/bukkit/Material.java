// Stand-in for the Bukkit API (org.bukkit.Material), for running B1Guard without a Minecraft
// server: the materials B1Guard names and those its console input needs, each with its collision,
// light blocking and hardness.
package org.bukkit;

public enum Material {
    AIR(false, false, 0),
    STONE(true, true, 1.5f),
    GLASS(true, false, 0.3f),
    TORCH(false, false, 0),
    WATER(false, false, 100),
    LAVA(false, false, 100),
    LADDER(true, false, 0.4f),
    VINE(false, false, 0.2f),
    TWISTING_VINES(false, false, 0),
    TWISTING_VINES_PLANT(false, false, 0),
    WEEPING_VINES(false, false, 0),
    WEEPING_VINES_PLANT(false, false, 0),
    CAVE_VINES(false, false, 0),
    CAVE_VINES_PLANT(false, false, 0),
    SCAFFOLDING(true, false, 0),
    COBWEB(false, false, 4),
    SOUL_SAND(true, true, 0.5f),
    SOUL_SOIL(true, true, 0.5f),
    ICE(true, false, 0.5f),
    PACKED_ICE(true, true, 0.5f),
    BLUE_ICE(true, true, 2.8f),
    FROSTED_ICE(true, false, 0.5f),
    DIAMOND_ORE(true, true, 3),
    DEEPSLATE_DIAMOND_ORE(true, true, 4.5f),
    ANCIENT_DEBRIS(true, true, 30),
    PLAYER_HEAD(true, false, 1),
    /**
     * BOW gives hardness 0 here; Bukkit's getHardness throws for a material that is not a block.
     */
    BOW(false, false, 0);

    private final boolean solid;
    private final boolean occluding;
    private final float hardness;

    Material(boolean solid, boolean occluding, float hardness) {
        this.solid = solid;
        this.occluding = occluding;
        this.hardness = hardness;
    }

    public boolean isSolid() { return solid; }
    public boolean isOccluding() { return occluding; }
    public float getHardness() { return hardness; }
}
