package net.mcreator.darknesscore.jade;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiFunction;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.neoforged.fml.loading.FMLPaths;

/**
 * File-based sky storage: one JSON file per configured world under {@code config/jade/sky/}.
 */
public final class JadeSkyStore {

	private JadeSkyStore() {}

	/** Pretty-printing Gson for the stored files (shared with {@link JadeEditorScreen}). */
	static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/** The configured-sky directory (created on demand). */
	public static Path dir() {
		return dir("sky");
	}

	/** {@code config/jade/<kind>/}, created on demand (shared with {@link JadePlanetStore}). */
	static Path dir(String kind) {
		Path p = FMLPaths.CONFIGDIR.get().resolve("jade").resolve(kind);
		// A failure here is ignored; the next read or write in that directory fails and reports
		// it.
		try { Files.createDirectories(p); } catch (IOException ignored) {}
		return p;
	}

	/** Parse every {@code *.json} file in the sky directory. */
	public static List<JadeSky> loadAll() {
		// A "world" field in the JSON takes precedence; the file name is used only when it is
		// absent.
		return loadAll(dir(), "sky", (f, o) -> JadeSky.fromJson(o.has("world") ? o.get("world").getAsString() : fileName(f), o));
	}

	/** Parse every {@code *.json} file in {@code dir}; a bad file is logged and skipped. */
	static <T> List<T> loadAll(Path dir, String kind, BiFunction<Path, JsonObject, T> parse) {
		List<T> out = new ArrayList<>();
		try (Stream<Path> files = Files.list(dir)) {
			files.filter(f -> f.toString().endsWith(".json"))
					.forEach(f -> {
						try {
							String text = Files.readString(f);
							JsonObject o = JsonParser.parseString(text).getAsJsonObject();
							out.add(parse.apply(f, o));
						} catch (Exception ex) {
							System.err.println("[Jade] Bad config " + kind + " '" + f + "': " + ex.getMessage());
						}
					});
		} catch (IOException ex) {
			System.err.println("[Jade] Could not list config " + kind + " dir: " + ex.getMessage());
		}
		return out;
	}

	/** Write one snapshot JSON to {@code config/jade/sky/<name>.json}. */
	public static boolean save(String name, JsonObject json) {
		return save(dir(), "sky", name, json);
	}

	static boolean save(Path dir, String kind, String name, JsonObject json) {
		// After sanitize the name holds no separators or dots, so it stays one file in dir().
		// Distinct names can collide, e.g. "My Sky" and "my_sky".
		Path file = dir.resolve(sanitize(name) + ".json");
		// The default open options truncate an existing file, so saving overwrites it.
		try (Writer w = Files.newBufferedWriter(file)) {
			GSON.toJson(json, w);
			return true;
		} catch (IOException ex) {
			System.err.println("[Jade] Failed to save " + kind + " '" + name + "': " + ex.getMessage());
			return false;
		}
	}

	/** Delete a sky's file; returns true if it existed. */
	public static boolean delete(String name) {
		return delete(dir(), "sky", name);
	}

	static boolean delete(Path dir, String kind, String name) {
		try {
			return Files.deleteIfExists(dir.resolve(sanitize(name) + ".json"));
		} catch (IOException ex) {
			System.err.println("[Jade] Failed to delete " + kind + " '" + name + "': " + ex.getMessage());
			return false;
		}
	}

	/** Read one sky's raw snapshot JSON, or null if it doesn't exist or can't be parsed. */
	@Nullable
	public static JsonObject readJson(String name) {
		return readJson(dir(), name);
	}

	@Nullable
	static JsonObject readJson(Path dir, String name) {
		Path file = dir.resolve(sanitize(name) + ".json");
		if (!Files.exists(file)) return null;
		try {
			return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
		} catch (Exception ex) { return null; }
	}

	/** All stored sky names (file basenames). */
	public static List<String> names() {
		return names(dir());
	}

	static List<String> names(Path dir) {
		List<String> out = new ArrayList<>();
		try (Stream<Path> files = Files.list(dir)) {
			// These are file basenames and can differ from the world names that loadAll reads from
			// the "world" field.
			files.filter(f -> f.toString().endsWith(".json")).forEach(f -> out.add(fileName(f)));
		} catch (IOException ignored) {}
		return out;
	}

	static String fileName(Path f) {
		String n = f.getFileName().toString();
		// 5 is the length of ".json".
		return n.endsWith(".json") ? n.substring(0, n.length() - 5) : n;
	}

	/** Keep only {@code [a-z0-9_-]}; everything else becomes {@code _}, lowercased. */
	public static String sanitize(String name) {
		// Locale.ROOT keeps lowercasing independent of the user's locale. For example,
		// "Main.World" becomes "main_world".
		return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_\\-]", "_");
	}
}
