// Stand-in helper, not part of the Bukkit API: the cancelled flag that the stand-in's cancellable
// events share, so the server can tell whether a plugin cancelled one.
package standin;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public abstract class CancellableEvent extends Event implements Cancellable {
    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
