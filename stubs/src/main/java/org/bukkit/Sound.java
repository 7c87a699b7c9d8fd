// Stand-in for Bukkit's sounds.
package org.bukkit;

public enum Sound {
	NOTE_PIANO, NOTE_PLING, WITHER_SPAWN
}
