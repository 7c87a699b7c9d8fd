// Stand-in for Bukkit's player respawn event.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerRespawnEvent extends Event {
	public Location location;

	public PlayerRespawnEvent(Player player, Location location) { super(player); this.location = location; }
	/**
	 * Accepts null, which Bukkit rejects.
	 */
	public void setRespawnLocation(Location location) { this.location = location; }
}
