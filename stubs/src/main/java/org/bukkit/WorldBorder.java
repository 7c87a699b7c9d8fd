// Stand-in for a world border, whose size moves over ticks.
package org.bukkit;

public class WorldBorder {
	private double x, z, size = 6E7, to, damage, buffer;
	private long ticksLeft;
	private int warning;

	public void setCenter(double x, double z) { this.x = x; this.z = z; }
	public void setSize(double size) { setSize(size, 0); }
	public double getSize() { return size; }
	/**
	 * Moves by server ticks in even steps, whereas Minecraft's border moves with real time.
	 */
	void tick() { if (ticksLeft > 0) size += (to - size) / ticksLeft--; }
	public void setDamageAmount(double damage) { this.damage = damage; }
	public void setDamageBuffer(double buffer) { this.buffer = buffer; }
	public void setWarningDistance(int warning) { this.warning = warning; }

	public void setSize(double size, long seconds) {
		to = size;
		ticksLeft = seconds * 20;
		if (ticksLeft <= 0)
			this.size = size;
	}

	@Override
	public String toString() { return size + " at " + x + " " + z + ", damage " + damage + ", buffer " + buffer + ", warning " + warning; }
}
