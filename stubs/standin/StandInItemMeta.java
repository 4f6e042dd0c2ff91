// Stand-in for the Minecraft server's item meta: the name, lore and skull owner of one item. Any
// item gets it, so a player head's meta is a SkullMeta.
package standin;

import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.SkullMeta;

public class StandInItemMeta implements SkullMeta {
    private String displayName;
    private List<String> lore;
    private OfflinePlayer owner;

    @Override
    public String getDisplayName() { return displayName; }

    @Override
    public void setDisplayName(String name) { this.displayName = name; }

    @Override
    public List<String> getLore() { return lore; }

    @Override
    public void setLore(List<String> lore) { this.lore = lore; }

    @Override
    public OfflinePlayer getOwningPlayer() { return owner; }

    @Override
    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }
}
