// Stand-in for the Minecraft server: loads a plugin, runs its events and tasks, reads console lines.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File root;
	public File dataFolder;
	final List<Player> players = new ArrayList<>();
	private final World world = new World();
	private final Location spawn = new Location(world, 0, 64, 0);
	private final Map<Method, Listener> handlers = new HashMap<>();
	private final List<Runnable> tasks = new ArrayList<>();
	private long tick;
	private Map<?, ?> commands;
	private JavaPlugin plugin;

	public Server(File root) {
		this.root = root;
		Bukkit.server = this;
		tasks.add(() -> {}); // task ids start at 1
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.load(args[0]);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
			try {
				server.run(line);
			} catch (Exception e) {
				System.out.println(e);
			}
		server.plugin.onDisable();
	}

	public JavaPlugin load(String path) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { new File(path).toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> yml = new Yaml().load(loader.findResource("plugin.yml").openStream());
		commands = (Map<?, ?>) yml.get("commands");
		dataFolder = new File(root, "plugins/" + yml.get("name"));
		dataFolder.mkdirs();
		plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		return plugin;
	}

	public void run(String line) throws Exception {
		String[] w = line.trim().split(" +");
		Player p = player(w.length > 1 ? w[1] : "");
		switch (w[0]) {
		case "join":
			players.add(p = new Player(w[1], spawn));
			fire(new PlayerJoinEvent(p));
			break;
		case "op":
			p.op = true;
			break;
		case "move":
			w = (line + " 0 0").trim().split(" +");
			p.location = new Location(world, d(w[2]), d(w[3]), d(w[4]), (float) d(w[5]), (float) d(w[6]));
			break;
		case "break":
			Block block = new Block(Material.valueOf(w[2]));
			if (fire(new BlockBreakEvent(p, block)))
				p.getInventory().add(block.getType());
			System.out.println(p.name + " has " + p.getInventory());
			break;
		case "regen":
			if (fire(new EntityRegainHealthEvent(p, EntityRegainHealthEvent.RegainReason.valueOf(w[2]))))
				p.setHealth(Math.min(20, p.getHealth() + d(w[3])));
			System.out.println(p.name + " has health " + p.getHealth());
			break;
		case "die":
			fire(new PlayerDeathEvent(p));
			break;
		case "respawn":
			PlayerRespawnEvent respawn = new PlayerRespawnEvent(p, spawn);
			fire(respawn);
			p.teleport(respawn.location);
			break;
		case "wait":
			for (long t = (long) d(w[1]) * 20; t > 0; t--)
				tick();
			break;
		case "look":
			System.out.println(p != null ? p : world + ": time " + world.time + ", border " + world.border);
			break;
		default:
			CommandSender sender = w[0].startsWith("/") ? new CommandSender("CONSOLE") : player(w[0]);
			String[] a = line.substring(line.indexOf('/') + 1).split(" +");
			String name = a[0].toLowerCase();
			if (sender != null && line.contains("/") && commands.containsKey(name))
				plugin.onCommand(sender, new Command(name), a[0], Arrays.copyOfRange(a, 1, a.length));
			else
				System.out.println("Unknown line: " + line);
		}
	}

	private static double d(String number) { return Double.parseDouble(number); }
	private Player player(String name) { return players.stream().filter(p -> p.name.equals(name)).findFirst().orElse(null); }

	/**
	 * Handlers run in hash-map order and ignore priority and ignoreCancelled, both of which Bukkit
	 * honours.
	 */
	private boolean fire(Event event) throws Exception {
		for (Method m : handlers.keySet())
			if (m.getParameterTypes()[0].isInstance(event))
				m.invoke(handlers.get(m), event);
		if (event.cancelled)
			System.out.println(event.getClass().getSimpleName() + " cancelled");
		return !event.cancelled;
	}

	/**
	 * Time advances only through wait lines, not on a 20-per-second clock as on a real server.
	 */
	private void tick() {
		tick++;
		world.time++;
		for (int i = 0; i < tasks.size(); i++)
			tasks.get(i).run();
		world.border.tick();
	}

	/**
	 * The server itself stands in for both the plugin manager and the scheduler, unlike Bukkit's
	 * separate objects.
	 */
	public Server getPluginManager() { return this; }
	public Server getScheduler() { return this; }
	public World getWorld(String name) { return name.equals("world") ? world : null; }
	public void cancelTask(int id) { tasks.set(id, () -> {}); }

	/**
	 * The plugin argument is ignored, whereas Bukkit records which plugin owns each listener.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods())
			if (m.isAnnotationPresent(EventHandler.class))
				handlers.put(m, listener);
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		long first = tick + Math.max(delay, 1);
		tasks.add(() -> {
			if (tick >= first && (tick - first) % period == 0)
				task.run();
		});
		return tasks.size() - 1;
	}
}
