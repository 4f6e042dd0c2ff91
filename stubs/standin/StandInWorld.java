// Stand-in for the Minecraft server's one world, "world": flat, stone up to y 63 and air above,
// holding the blocks that were set.
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class StandInWorld implements World {
    private final Map<List<Integer>, Material> changed = new HashMap<>();

    @Override
    public String getName() { return "world"; }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StandInBlock(x, y, z);
    }

    private final class StandInBlock implements Block {
        private final int x, y, z;

        private StandInBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public Material getType() {
            return changed.getOrDefault(List.of(x, y, z), y <= 63 ? Material.STONE : Material.AIR);
        }

        @Override
        public void setType(Material type) {
            // The type is stored at any height with no physics, whereas Bukkit's setType applies
            // physics updates to neighbouring blocks and the world limits the build height.
            changed.put(List.of(x, y, z), type);
        }

        @Override
        public boolean isLiquid() {
            return getType() == Material.WATER || getType() == Material.LAVA;
        }

        @Override
        public Block getRelative(BlockFace face) {
            return getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
        }

        @Override
        public Location getLocation() {
            return new Location(StandInWorld.this, x, y, z);
        }
    }
}
