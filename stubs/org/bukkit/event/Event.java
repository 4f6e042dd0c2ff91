// Stand-in for the Bukkit API (org.bukkit.event.Event), for running B1Guard without a Minecraft
// server. The stand-in's plugin manager hands each event to the handlers whose parameter type it is.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() { return getClass().getSimpleName(); }
}
