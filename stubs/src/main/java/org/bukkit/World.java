// Stand-in for a Bukkit world.
package org.bukkit;

public class World {
	long time;
	final WorldBorder border = new WorldBorder();

	/**
	 * Always world in this stub, whereas Bukkit gives each world's own name.
	 */
	public String getName() { return "world"; }
	public WorldBorder getWorldBorder() { return border; }
	public void setTime(long time) { this.time = time; }
	@Override
	public String toString() { return getName(); }
}
