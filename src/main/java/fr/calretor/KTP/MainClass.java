/*
 * Runs a timed survival game on a Bukkit server. /start opens a pre-game countdown (Timer); when
 * it reaches zero, it sets up the world border, teleports players to numbered spawns, resets them
 * and starts the episode clock (TaskTimer). The int fields sec, min, ep and temps hold the timer
 * state. onCommand and the scheduled tasks write them, and /timer reads them. Event handlers block
 * breaking before the start, protect glowstone, cancel saturation healing, show health in the tab
 * list and place joining players at the configured spawn. A death starts a per-player countdown
 * that ends in a kick, and onEnable fills in missing config defaults.
 */
package fr.calretor.KTP;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class MainClass extends JavaPlugin implements Listener {
	/**
	 * Episode clock state: min and sec count down and ep numbers the episode. TaskTimer keeps the
	 * scheduler id so the clock can be cancelled before it is rescheduled.
	 */
	int sec, ep, min, TaskTimer;

	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);

		getConfig().options().copyDefaults(true);

		// Each block writes a default only when its key is absent, so edited values survive
		// restarts. The spawn coordinates get no real default and stay unset until /setspawnpoint
		// writes them.
		if (getConfig().getString("Locations.Spawn") == null) {
			getConfig().set("Locations.Spawn.x", null);
			getConfig().set("Locations.Spawn.y", null);
			getConfig().set("Locations.Spawn.z", null);
			getConfig().set("Locations.Spawn.yaw", null);
			getConfig().set("Locations.Spawn.pitch", null);
			getConfig().set("Locations.Spawn.world", null);
		}
		if (getConfig().getString("Timer.Start") == null) {
			getConfig().set("Timer.Start", 30);
		}
		if (getConfig().getString("WorldBorder.Size") == null) {
			getConfig().set("WorldBorder.Size", 2000);
		}
		if (getConfig().getString("Kick") == null) {
			getConfig().set("Kick.TimeUntilKick", 30);
			getConfig().set("Kick.Message", "jayjay");
		}
		if (getConfig().getString("Episode") == null) {
			getConfig().set("Episode.Minutes", 20);
		}
		saveConfig();
	}

	@Override
	public void onDisable() {

	}

	/**
	 * Restarts the episode clock: it cancels any earlier run, then ticks every 20 server ticks
	 * (one second), starting at once. With min 20 and sec 0, the first tick sets sec to 60 and min
	 * to 19, then decrements sec, showing 19:59.
	 */
	public void TaskTimer() {
		Bukkit.getServer().getScheduler().cancelTask(TaskTimer);
		TaskTimer = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {
				if (min != 0) {
					if (sec == 0) {
						sec = 60;
						min--;
					}
					sec--;
				}
				else if (min == 0) {
					if (sec == 0) {
						for (Player p : Bukkit.getOnlinePlayers()) {
							p.sendMessage("§b==== End of episode " + ep + " ! ====");
							p.playSound(p.getLocation(), Sound.NOTE_PLING, 1F, 1F);
						}
						ep = ep + 1;
						min = getConfig().getInt("Episode.Minutes");
						sec = 0;
					}
					if (sec != 0) {
						sec--;
					}
				}
			}
		}, 0, 20);
	}

	/**
	 * Stays false until the countdown finishes. Block breaking and the join teleport depend on it.
	 */
	private boolean inGame = false;

	public int Task;
	/**
	 * Countdown seconds, read from Timer.Start again by each /start and decremented every second.
	 */
	public int temps = getConfig().getInt("Timer.Start");

	/**
	 * Countdown that fires each second after a one-second delay. While temps is non-zero it shows
	 * temps as the XP level, announces at the listed values, then decrements. With Timer.Start 30,
	 * announcements come at 30, 20, 10 and 5 to 1, and the game starts on the 31st tick, when
	 * temps is 0.
	 */
	public void Timer() {
		Bukkit.getServer().getScheduler().cancelTask(Task);
		Task = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {
				// Requires a loaded world named "world".
				World w = Bukkit.getServer().getWorld("world");// Get the world
				WorldBorder wb = w.getWorldBorder();// Get the world border

				if (temps != 0) {
					for (Player p : Bukkit.getOnlinePlayers()) {
						p.setLevel(temps);
					}
					if (temps == 60 || temps == 30 || temps == 20 || temps == 10 || temps == 5 || temps == 4
							|| temps == 3 || temps == 2 || temps == 1) {
						Bukkit.broadcastMessage("§6Game start in §2" + temps + " §6second(s)");
						for (Player player : Bukkit.getOnlinePlayers()) {
							player.playSound(player.getLocation(), Sound.NOTE_PIANO, 1F, 1F);
						}
					}
					temps--;
				} else {
					Bukkit.broadcastMessage("§6Game started !");
					wb.setCenter(0, 0);// Set the center
					// Centres the border on 0,0 with the configured size. Players beyond it take
					// 0.5 damage per block past a 2-block buffer and are warned within 20 blocks.
					wb.setSize(getConfig().getInt("WorldBorder.Size"));
					wb.setDamageAmount(0.5D);// Set the amount of damage
					wb.setDamageBuffer(2);
					wb.setWarningDistance(20);
					w.setTime(0);

					// Starts the episode clock with the min and sec values that /start set.
					TaskTimer();
					inGame = true;
					// i pairs players, in iteration order, with Spawn_0, Spawn_1 and so on. getInt
					// returns 0 for a missing key, so a player with no configured spawn lands at
					// 0, 3, 0. Saved doubles are cut to ints, and y is raised by 3.
					int i = 0;
					for (Player p : Bukkit.getOnlinePlayers()) {
						p.teleport(new Location(Bukkit.getServer().getWorld("world"),
								getConfig().getInt("Spawn_" + i + ".x"), getConfig().getInt("Spawn_" + i + ".y") + 3,
								getConfig().getInt("Spawn_" + i + ".z")));
						p.sendMessage("§6Map : §2" + getConfig().getInt("WorldBorder.Size") + "x"
								+ getConfig().getInt("WorldBorder.Size"));
						p.playSound(p.getLocation(), Sound.NOTE_PLING, 1F, 1F);
						p.getInventory().clear();
						p.setGameMode(GameMode.SURVIVAL);
						p.setHealth(20);
						p.setLevel(0);
						p.setFoodLevel(20);
						p.setExp(0);
						i++;
					}
					// The task cancels itself so the game setup runs only once.
					Bukkit.getServer().getScheduler().cancelTask(Task);
				}
			}
		}, 20L, 20L);
	}

	@EventHandler
	public void onRegen(EntityRegainHealthEvent event) {
		// Players still regain health from causes other than a full food bar, such as potions.
		if (event.getEntityType() == EntityType.PLAYER)
			if (event.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED)
				event.setCancelled(true);
	}

	/**
	 * Shares the event with onBreakGlow, and either handler can cancel it.
	 */
	@EventHandler
	public void onBreakBeforeStart(BlockBreakEvent e) {
		if (inGame == false) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onBreakGlow(BlockBreakEvent e) {
		if (e.getBlock().getType() == Material.GLOWSTONE) {
			e.setCancelled(true);
			Player p = e.getPlayer();
			p.sendMessage("§cYou cannot break GLOWSTONE !");
		}
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// Each join builds a new board and assigns it to every online player, replacing their
		// previous boards. Its health objective shows in the player list.
		ScoreboardManager manager = Bukkit.getScoreboardManager();
		Scoreboard board = manager.getNewScoreboard();
		Objective objective = board.registerNewObjective("showhealth", "health");
		objective.setDisplaySlot(DisplaySlot.PLAYER_LIST);
		for (Player online : Bukkit.getOnlinePlayers()) {
			online.setScoreboard(board);
			online.setHealth(online.getHealth());
		}
		// Applies only before the game. Otherwise the player stays where they joined.
		if (inGame == false) {
			if (String.valueOf(getConfig().getDouble("Locations.Spawn.x")) != null
					&& String.valueOf(getConfig().getDouble("Locations.Spawn.y")) != null
					&& String.valueOf(getConfig().getDouble("Locations.Spawn.z")) != null
					&& String.valueOf(getConfig().getInt("Locations.Spawn.yaw")) != null
					&& String.valueOf(getConfig().getInt("Locations.Spawn.pitch")) != null
					&& getConfig().getString("Locations.Spawn.world") != null) {
				e.getPlayer().teleport(new Location(Bukkit.getServer().getWorld(getConfig().getString("Locations.Spawn.world")),
						getConfig().getDouble("Locations.Spawn.x"), getConfig().getDouble("Locations.Spawn.y"),
						getConfig().getDouble("Locations.Spawn.z"), getConfig().getInt("Locations.Spawn.yaw"),
						getConfig().getInt("Locations.Spawn.pitch")));
			} else {
				e.getPlayer().teleport(new Location(Bukkit.getServer().getWorld("world"), 0.5, 152, 0.5));
			}
		}
	}

	int TaskDeath;

	/**
	 * Each death schedules its own task. The id array lets the anonymous Runnable cancel itself,
	 * while TaskDeath keeps only the latest id. With TimeUntilKick 30, the first run (no delay)
	 * drops it to 29 and the kick lands on the 30th run, about 29 seconds after the death. A value
	 * of 0 kicks on the first run.
	 */
	public void timerDeath(final Player p) {
		final int[] id = new int[1];
		TaskDeath = id[0] = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			int TimeBeforeKick = getConfig().getInt("Kick.TimeUntilKick");

			@Override
			public void run() {

				if (TimeBeforeKick != 0) {
					TimeBeforeKick--;
				}
				if (TimeBeforeKick == 0) {
					p.kickPlayer(getConfig().getString("Kick.Message"));
					Bukkit.getServer().getScheduler().cancelTask(id[0]);
				}
			}
		}, 0, 20);
	}

	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		for (Player player : Bukkit.getOnlinePlayers()) {
			player.playSound(player.getLocation(), Sound.WITHER_SPAWN, 1F, 1F);
		}
		timerDeath(e.getEntity().getPlayer());
	}

	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		// Without a saved spawn world, the server's normal respawn location is used.
		if (getConfig().getString("Locations.Spawn.world") != null)
			e.setRespawnLocation(new Location(Bukkit.getServer().getWorld(getConfig().getString("Locations.Spawn.world")),
					getConfig().getDouble("Locations.Spawn.x"), getConfig().getDouble("Locations.Spawn.y"),
					getConfig().getDouble("Locations.Spawn.z"), getConfig().getInt("Locations.Spawn.yaw"),
					getConfig().getInt("Locations.Spawn.pitch")));
	}

	/**
	 * Each command except /timer needs a player sender who is an op, and other senders get no
	 * reply. The method always returns true, so Bukkit never prints the usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		Player player = sender instanceof Player ? (Player) sender : null;

		// Resets the clock state from config before the countdown starts, so a second /start
		// begins from scratch.
		if (cmd.getName().equalsIgnoreCase("start") && sender instanceof Player) {
			if (player.isOp()) {
				sec = 0;
				ep = 1;
				temps = getConfig().getInt("Timer.Start");
				min = getConfig().getInt("Episode.Minutes");
				Timer();
			}
		}

		if (cmd.getName().equalsIgnoreCase("setwalls") && sender instanceof Player) {
			if (player.isOp()) {
				if (args.length == 2) {
					String size = args[0];
					String time = args[1];
					World w = Bukkit.getServer().getWorld("world");// Get the world
					WorldBorder wb = w.getWorldBorder();// Get the world border
					// size is the target width in blocks and time is the transition in seconds.
					// Non-numeric input throws NumberFormatException.
					wb.setSize(Double.valueOf(size), Long.valueOf(time));
					for (Player p : Bukkit.getOnlinePlayers()) {
						p.sendMessage("§6WorldBorders move from §2" + wb.getSize() + " §6to§2 " + args[0]
								+ " §6during §2" + time + " §6seconds !");
					}
				} else {
					player.sendMessage("§c/SetWalls <size> <time>");
				}
			}
		}
		if (cmd.getName().equalsIgnoreCase("setspawnpoint") && sender instanceof Player) {
			if (player.isOp()) {
				getConfig().set("Locations.Spawn.x", player.getLocation().getX());
				getConfig().set("Locations.Spawn.y", player.getLocation().getY());
				getConfig().set("Locations.Spawn.z", player.getLocation().getZ());
				getConfig().set("Locations.Spawn.yaw", (int) player.getLocation().getYaw());
				getConfig().set("Locations.Spawn.pitch", (int) player.getLocation().getPitch());
				getConfig().set("Locations.Spawn.world", player.getLocation().getWorld().getName());

				saveConfig();
				player.sendMessage("§aSpawn Point was added!");
			}
		}
		if (cmd.getName().equalsIgnoreCase("setspawns") && sender instanceof Player) {
			if (player.isOp()) {
				if (args.length != 0) {

					// Timer reads Spawn_0, Spawn_1 and so on by player index, so only ids written
					// as consecutive numbers from 0 get used.
					getConfig().set("Spawn_" + args[0], args[0]);

					getConfig().set("Spawn_" + args[0] + ".x", player.getLocation().getX());
					getConfig().set("Spawn_" + args[0] + ".y", player.getLocation().getY());
					getConfig().set("Spawn_" + args[0] + ".z", player.getLocation().getZ());

					saveConfig();
					player.sendMessage("§aSpawn §2" + args[0] + " §awas added!");
				} else {
					player.sendMessage("§c/SetSpawns <id>");
				}
			}
		}

		if (cmd.getName().equalsIgnoreCase("timer")) {
			sender.sendMessage("§6Episode : §2" + ep);
			// Pads the seconds to two digits, so min 5 and sec 7 print as 5:07.
			if (sec < 10) {
				sender.sendMessage("§6Time Remaining : §2" + min + ":0" + sec);
			} else {
				sender.sendMessage("§6Time Remaining : §2" + min + ":" + sec);
			}
		}
		return true;
	}
}
