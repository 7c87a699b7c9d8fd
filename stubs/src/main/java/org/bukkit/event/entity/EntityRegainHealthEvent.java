// Stand-in for Bukkit's regain event, for players only.
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EntityRegainHealthEvent extends Event {
	public enum RegainReason { SATIATED, REGEN }

	private final RegainReason reason;

	public EntityRegainHealthEvent(Player player, RegainReason reason) { super(player); this.reason = reason; }
	/**
	 * Always PLAYER in this stub, unlike Bukkit, which gives the healed entity's type.
	 */
	public EntityType getEntityType() { return EntityType.PLAYER; }
	public RegainReason getRegainReason() { return reason; }
}
