package net.mcreator.darknesscore.jade;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * File-based planet storage: one JSON file per planet under {@code config/jade/planet/}, the
 * planets' counterpart of {@link JadeSkyStore}. A file's planet id is {@code darknesscore:<file name>}.
 */
public final class JadePlanetStore {

	private JadePlanetStore() {}

	/** The configured-planet directory (created on demand). */
	public static Path dir() {
		return JadeSkyStore.dir("planet");
	}

	/** Parse every {@code *.json} file in the planet directory. */
	public static List<JadePlanet> loadAll() {
		return JadeSkyStore.loadAll(dir(), "planet", (f, o) -> JadePlanet.fromJson(
				ResourceLocation.fromNamespaceAndPath("darknesscore", JadeSkyStore.fileName(f)), o));
	}

	/** Write one planet JSON to {@code config/jade/planet/<name>.json}. */
	public static boolean save(String name, JsonObject json) {
		return JadeSkyStore.save(dir(), "planet", name, json);
	}

	/** Delete a planet's file; returns true if it existed. */
	public static boolean delete(String name) {
		return JadeSkyStore.delete(dir(), "planet", name);
	}

	/** Read one planet's raw JSON, or null if it doesn't exist or can't be parsed. */
	@Nullable
	public static JsonObject readJson(String name) {
		return JadeSkyStore.readJson(dir(), name);
	}

	/** All stored planet names (file basenames). */
	public static List<String> names() {
		return JadeSkyStore.names(dir());
	}
}
