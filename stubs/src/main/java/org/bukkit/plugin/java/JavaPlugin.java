// Stand-in for Bukkit's plugin base.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	/**
	 * Read once at construction, whereas Bukkit loads lazily and adds the jar's defaults.
	 */
	private final FileConfiguration config = new FileConfiguration(new File(Bukkit.getServer().dataFolder, "config.yml"));

	public Server getServer() { return Bukkit.getServer(); }
	public FileConfiguration getConfig() { return config; }
	public void saveConfig() { config.save(); }
	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) { return false; }
}
