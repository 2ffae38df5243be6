// Stand-in for the server API's YAML configuration: values and defaults as nested maps, so that a
// dotted path such as whitelist.option names a key in a section.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	/** The file's values; none when it does not exist. */
	public static FileConfiguration load(File file) {
		FileConfiguration config = new FileConfiguration();
		if (file.exists()) {
			try (Reader in = Files.newBufferedReader(file.toPath())) {
				Map<String, Object> values = new Yaml().load(in);
				if (values != null) {
					config.values = values;
				}
			} catch (IOException e) {
				// Throws here, whereas Bukkit's YamlConfiguration.loadConfiguration logs a read
				// error and returns an empty configuration.
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	/** Writes the header as comment lines and, with copyDefaults, the defaults that the values lack. */
	public void save(File file) {
		if (options.copyDefaults) {
			copy(defaults, values);
		}
		StringBuilder text = new StringBuilder();
		if (options.header != null && options.copyHeader) {
			for (String line : options.header.split("\n")) {
				text.append("# ").append(line).append('\n');
			}
		}
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		text.append(new Yaml(dumperOptions).dump(values));
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			// Unchecked here, whereas Bukkit's save declares IOException.
			throw new UncheckedIOException(e);
		}
	}

	public Options options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	/** Null removes the key. */
	public void set(String path, Object value) {
		put(values, path, value);
	}

	/** The value, else the default, else null. */
	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> strings = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				strings.add(String.valueOf(item));
			}
		}
		return strings;
	}

	private static Object find(Map<String, Object> section, String path) {
		Object value = section;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> section, String path, Object value) {
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	@SuppressWarnings("unchecked")
	private static void copy(Map<String, Object> from, Map<String, Object> to) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			if (entry.getValue() instanceof Map) {
				Object section = to.computeIfAbsent(entry.getKey(), key -> new LinkedHashMap<String, Object>());
				if (section instanceof Map) {
					copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) section);
				}
			} else {
				to.putIfAbsent(entry.getKey(), entry.getValue());
			}
		}
	}

	public static class Options {

		private String header;
		private boolean copyDefaults;
		private boolean copyHeader = true;

		public Options header(String header) {
			this.header = header;
			return this;
		}

		public Options copyDefaults(boolean copyDefaults) {
			this.copyDefaults = copyDefaults;
			return this;
		}

		public Options copyHeader(boolean copyHeader) {
			this.copyHeader = copyHeader;
			return this;
		}
	}
}
