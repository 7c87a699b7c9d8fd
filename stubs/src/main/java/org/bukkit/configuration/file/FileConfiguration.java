// Stand-in for Bukkit's YAML configuration in one file.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration {
	private final File file;
	private Map<String, Object> root = new LinkedHashMap<>();

	public FileConfiguration(File file) {
		this.file = file;
		if (file.exists())
			try (Reader in = new FileReader(file)) {
				root = new Yaml().load(in);
			} catch (IOException e) { throw new UncheckedIOException(e); }
	}

	public void save() {
		try (Writer out = new FileWriter(file)) {
			new Yaml().dump(root, out);
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}

	public FileConfiguration options() { return this; }
	/**
	 * Ignores its argument and copies nothing, whereas Bukkit's copyDefaults(true) makes saving
	 * write the registered defaults too.
	 */
	public FileConfiguration copyDefaults(boolean copy) { return this; }

	public void set(String path, Object value) {
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (value == null && !(section.get(keys[i]) instanceof Map))
				return;
			section = (Map<String, Object>) section.compute(keys[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
		}
		section.compute(keys[keys.length - 1], (k, v) -> value);
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		return value;
	}

	public String getString(String path) { return Objects.toString(get(path), null); }

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public int getInt(String path) { return (int) getDouble(path); }
}
