// Stand-in for a scoreboard objective.
package org.bukkit.scoreboard;

public class Objective {
	private final String name;
	private DisplaySlot slot;

	Objective(String name) { this.name = name; }
	/**
	 * Stores the slot without Bukkit's check that the objective is still registered.
	 */
	public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }
	@Override
	public String toString() { return name + " in " + slot; }
}
