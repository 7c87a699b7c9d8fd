// Stand-in for Bukkit's entry point, handing on to the server stand-in.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	static Server server;

	public static Server getServer() { return server; }
	public static List<Player> getOnlinePlayers() { return server.players; }
	public static ScoreboardManager getScoreboardManager() { return new ScoreboardManager(); }
	public static void broadcastMessage(String message) { server.players.forEach(p -> p.sendMessage(message)); }
}
