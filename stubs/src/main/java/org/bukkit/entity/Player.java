// Stand-in for a Bukkit player; what is done to it is printed.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends CommandSender {
	public boolean op;
	public Location location;
	public double health = 20;
	public int level, food = 20;
	public float exp;
	public GameMode mode;
	public Scoreboard board;
	private final List<Material> inventory = new ArrayList<>();

	public Player(String name, Location location) { super(name); this.location = location; }
	public Player getPlayer() { return this; }
	public boolean isOp() { return op; }
	public Location getLocation() { return location; }
	/**
	 * Always moves the player and returns nothing, whereas Bukkit's teleport returns whether it
	 * succeeded.
	 */
	public void teleport(Location to) { location = to; System.out.println(name + " teleported to " + to); }
	public void playSound(Location at, Sound sound, float volume, float pitch) { System.out.println(name + " hears " + sound); }
	/**
	 * A plain list of materials, not Bukkit's PlayerInventory of item stacks.
	 */
	public List<Material> getInventory() { return inventory; }
	public void setGameMode(GameMode mode) { this.mode = mode; }
	public double getHealth() { return health; }
	public void setHealth(double health) { this.health = health; }
	public void setLevel(int level) { this.level = level; }
	public void setFoodLevel(int food) { this.food = food; }
	public void setExp(float exp) { this.exp = exp; }
	public void setScoreboard(Scoreboard board) { this.board = board; }

	public void kickPlayer(String message) {
		if (Bukkit.getOnlinePlayers().remove(this))
			System.out.println(name + " kicked: " + message);
	}

	@Override
	public String toString() {
		return name + " at " + location + ", health " + health + ", level " + level + ", exp " + exp
				+ ", food " + food + ", " + mode + ", " + inventory + ", " + board;
	}
}
