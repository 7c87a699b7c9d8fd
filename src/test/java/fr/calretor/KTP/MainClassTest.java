/*
 * Runs the KTP plugin end to end against the Bukkit stubs. Each test gets a fresh server rooted in
 * a temporary folder, loads the compiled plugin from target/classes, and has alice join and be
 * made op. Console lines go through run(), which clears the captured output first and returns only
 * what those lines printed. Assertions then compare exact transcripts of messages, teleports and
 * sounds. Config checks read plugins/KTP/config.yml as raw text, so they also pin the key order
 * and YAML layout that gets written.
 */
package fr.calretor.KTP;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class MainClassTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	MainClass plugin;
	Player alice;

	@Before
	public void load() throws Exception {
		// The stubs print every message, teleport and sound, so redirecting System.out is how the
		// tests see them.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(dir.getRoot());
		// Needs the compiled classes and plugin.yml under target/classes, and the name in
		// plugin.yml picks the plugins/KTP data folder.
		plugin = (MainClass) server.load("target/classes");
		run("join alice", "op alice");
		alice = Bukkit.getOnlinePlayers().get(0);
	}

	String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines)
			server.run(line);
		return out.toString("UTF-8");
	}

	Path config() { return dir.getRoot().toPath().resolve("plugins/KTP/config.yml"); }
	String saved() throws IOException { return new String(Files.readAllBytes(config())); }

	@Test
	public void enableSavesMissingDefaults() throws Exception {
		// A second server over the same folder keeps the stored Minutes of 1 and appends the
		// missing defaults after it, so an existing value is not overwritten.
		assertEquals("Timer: {Start: 30}\nWorldBorder: {Size: 2000}\nKick: {TimeUntilKick: 30, Message: jayjay}\nEpisode: {Minutes: 20}\n", saved());
		Files.write(config(), "Episode: {Minutes: 1}".getBytes());
		new Server(dir.getRoot()).load("target/classes");
		assertTrue(saved().startsWith("Episode: {Minutes: 1}\nTimer: {Start: 30}"));
	}

	@Test
	public void startCountsDownThenStartsTheGame() throws Exception {
		run("join bob", "move alice 10 64 -3", "alice /setspawns 0");
		alice.getInventory().add(Material.STONE);
		// bob is not op, so his /start prints nothing even after 31 seconds.
		assertEquals("", run("bob /start", "wait 31"));
		// The second /start comes 5 seconds in, yet the countdown reaches 1 only at 35 seconds and
		// the game starts a second later, so the countdown's timing follows the later /start.
		String s = run("alice /start", "wait 5", "alice /start", "wait 30");
		assertTrue(s.startsWith("[to alice] §6Game start in §230 ") && s.endsWith("§21 §6second(s)\nalice hears NOTE_PIANO\nbob hears NOTE_PIANO\n") && alice.level == 1);
		s = run("wait 1", "look");
		// Spawn 0 was saved at y 64 and the start teleport lands at 67.0, three blocks higher.
		assertTrue(s.startsWith("[to alice] §6Game started !") && s.contains("alice teleported to world 10.0 67.0 -3.0 0.0 0.0\n[to alice] §6Map : §22000x2000\nalice hears"));
		// Time reads 0 after wait 1, so the start ran inside that last tick, after the tick had
		// already advanced the world time.
		assertTrue(s.endsWith("time 0, border 2000.0 at 0.0 0.0, damage 0.5, buffer 2.0, warning 20\n"));
		assertTrue(alice.getInventory().isEmpty() && alice.mode == GameMode.SURVIVAL && alice.level == 0);
		// Nothing more prints, so the countdown has stopped.
		assertEquals("", run("wait 30"));
	}

	@Test
	public void episodeEndsAfterItsMinutes() throws Exception {
		// Changed in memory only, so the episode lasts one minute.
		plugin.getConfig().set("Episode.Minutes", 1);
		assertTrue(run("alice /start", "wait 31", "/timer").endsWith("§21:00\n"));
		assertTrue(run("wait 59", "/timer").endsWith("§20:01\n"));
		assertTrue(run("wait 2", "/timer").contains("[to alice] §b==== End of episode 1 ! ====\nalice hears NOTE_PLING\n[to CONSOLE] §6Episode : §22"));
		// A /start during the game restarts neither the countdown nor the episode, and the timer
		// keeps running down.
		assertTrue(run("alice /start", "wait 32", "/timer").endsWith("§20:28\n"));
	}

	@Test
	public void timerShowsEpisodeAndTime() throws Exception {
		assertEquals("[to alice] §6Episode : §20\n[to alice] §6Time Remaining : §20:00\n", run("alice /timer"));
	}

	@Test
	public void setWallsMovesTheBorder() throws Exception {
		assertEquals("[to alice] §c/SetWalls <size> <time>\n", run("alice /setwalls 9"));
		// The message shows the old size, which is the stub border's default of 6.0E7.
		assertTrue(run("alice /setwalls 100 10").contains("from §26.0E7 §6to§2 100 §6during §210 "));
	}

	@Test
	public void setSpawnPointSavesTheLobby() throws Exception {
		// yaw 90.7 is stored as 90, and pitch 45 is stored as given.
		run("move alice 1.5 70 -2.5 90.7 45", "alice /setspawnpoint");
		assertTrue(saved().endsWith("Spawn: {x: 1.5, y: 70.0, z: -2.5, yaw: 90, pitch: 45, world: world}\n"));
	}

	@Test
	public void setSpawnsSavesAStartPoint() throws Exception {
		assertEquals("[to alice] §c/SetSpawns <id>\n", run("alice /setspawns"));
		run("move alice 4 65 -8", "alice /setspawns 2");
		// A start point keeps only x, y and z.
		assertTrue(saved().endsWith("Spawn_2: {x: 4.0, y: 65.0, z: -8.0}\n"));
	}

	@Test
	public void joinShowsHealthAndGoesToTheLobby() throws Exception {
		// With no Spawn saved, joining lands at 0.5 152 0.5.
		assertTrue(run("join bob").contains("bob teleported to world 0.5 152.0 0.5"));
		assertEquals("[showhealth/health in PLAYER_LIST]", alice.board.toString());
		assertTrue(run("move alice 1 2 3", "alice /setspawnpoint", "join cy").contains("cy teleported to world 1.0 2.0 3.0"));
		// Once the game has started, a newly joined player is not moved.
		assertFalse(run("alice /start", "wait 31", "join dan").contains("dan teleported"));
	}

	@Test
	public void respawnGoesToTheLobby() throws Exception {
		// Unlike join, respawning with no Spawn saved keeps the stub's 0 64 0.
		assertTrue(run("respawn alice").endsWith("world 0.0 64.0 0.0 0.0 0.0\n"));
		run("move alice 7 80 7 10 20", "alice /setspawnpoint", "move alice 0 0 0");
		assertEquals("alice teleported to world 7.0 80.0 7.0 10.0 20.0\n", run("respawn alice"));
	}

	@Test
	public void deathKicksAfterTimeUntilKick() throws Exception {
		assertEquals("alice hears WITHER_SPAWN\n", run("die alice"));
		// The kick comes 30 seconds after the death and uses the default message.
		assertEquals("alice kicked: jayjay\n", run("wait 30"));
	}

	@Test
	public void regenWhenSatiatedIsCancelled() throws Exception {
		assertTrue(run("regen alice SATIATED 1").contains("cancelled"));
		alice.health = 10;
		// REGEN goes through, so 10 plus 1 gives 11.
		assertEquals("alice has health 11.0\n", run("regen alice REGEN 1"));
	}

	@Test
	public void blocksBreakOnlyInGameAndGlowstoneNever() throws Exception {
		assertTrue(run("break alice STONE").contains("cancelled"));
		assertTrue(run("alice /start", "wait 31", "break alice STONE").endsWith("\nalice has [STONE]\n"));
		// Glowstone stays blocked during the game, and alice's inventory still holds only the one
		// STONE.
		assertTrue(run("break alice GLOWSTONE").endsWith("GLOWSTONE !\nBlockBreakEvent cancelled\nalice has [STONE]\n"));
	}
}
