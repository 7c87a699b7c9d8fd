// Stand-in for a Bukkit event about a player, which a listener may cancel.
package org.bukkit.event;

import org.bukkit.entity.Player;

public class Event {
	protected final Player player;
	public boolean cancelled;

	public Event(Player player) { this.player = player; }
	public Player getPlayer() { return player; }
	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
