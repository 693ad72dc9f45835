/*
 * Keeps the active planet set: datapack planets from a reload listener under jade/planet, overlaid
 * with planets from JadePlanetStore.loadAll, where store entries replace datapack entries with the
 * same id. Both maps are volatile and replaced only as whole immutable copies, so a reader sees
 * either the old set or the new one. refreshFromConfig rebuilds the merge from the saved datapack
 * map without a data reload.
 */
package net.mcreator.darknesscore.jade;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

@EventBusSubscriber(modid = "darknesscore")
public final class JadePlanets
{
	private JadePlanets()
	{
	}
/**
 * PLANETS is the merged set served by all, get and nearestTo; DATAPACK keeps the datapack part
 * alone so refreshFromConfig can rebuild the merge.
 */
private static volatile Map<ResourceLocation, JadePlanet> PLANETS = Collections.emptyMap();
private static volatile Map<ResourceLocation, JadePlanet> DATAPACK = Collections.emptyMap();

	public static Collection<JadePlanet> all()
	{
		return PLANETS.values();
	}
	@Nullable
	public static JadePlanet get(ResourceLocation id) { return PLANETS.get(id); }
	public static boolean isEmpty() { return PLANETS.isEmpty(); }
	
	@Nullable
	public static JadePlanet nearestTo(Vec3 point, double maxDistance) {
		JadePlanet best = null;
		double bestSq = maxDistance * maxDistance;
		for (JadePlanet p : PLANETS.values()) {
			double dSq = p.position.distanceToSqr(point);
			if (dSq <= bestSq) { bestSq = dSq; best = p; }
		}
		return best;
	}
	/**
	 * Package-private; Loader calls it after each data reload, which also re-reads the config
	 * store.
	 */
	static void set(Map<ResourceLocation, JadePlanet> planets)
	{
		// Merge: start with the datapack planets, then overlay the config planets
		// (config entries win on an id clash).
		Map<ResourceLocation, JadePlanet> merged = new HashMap<>(planets);
		DATAPACK = Map.copyOf(planets);
		for (JadePlanet p : JadePlanetStore.loadAll()) merged.put(p.id, p);
		PLANETS = Map.copyOf(merged);
	}

	/**
	 * Rebuilds the active planet set = datapack planets ({@link #DATAPACK}) overlaid with the
	 * config planets, without a data reload.
	 */
	public static void refreshFromConfig()
	{
		Map<ResourceLocation, JadePlanet> merged = new HashMap<>(DATAPACK);
		for (JadePlanet p : JadePlanetStore.loadAll()) merged.put(p.id, p);
		PLANETS = Map.copyOf(merged);
		System.out.println("[Jade] Re-merged planets: " + PLANETS.size() + " (" + DATAPACK.size() + " datapack + config).");
	}

	@SubscribeEvent
	public static void onAddReloadListener(AddReloadListenerEvent event)
	{
		// A datapack JSON loader under data/<ns>/jade/planet/*.json.
		event.addListener(new Loader());
	}

	private static final class Loader extends SimpleJsonResourceReloadListener
	{
		private static final Gson GSON = new Gson();

		Loader()
		{
			super(GSON, "jade/planet");
		}

		@Override
		protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler)
		{
			// When two files declare the same id, the one iterated later replaces the earlier.
			Map<ResourceLocation, JadePlanet> loaded = new HashMap<>();
			for (Map.Entry<ResourceLocation, JsonElement> e : files.entrySet()) {
				var fileId = e.getKey();
				try {
					JsonObject o = e.getValue().getAsJsonObject();
					JadePlanet planet = JadePlanet.fromJson(fileId, o);
					loaded.put(planet.id, planet);
				} catch (Exception ex) {
					System.err.println("[Jade] Failed to load planet '" + fileId + "': " + ex.getMessage());
				}
			}
			set(loaded);
			// Counts datapack planets only, before the config overlay.
			System.out.println("[Jade] Loaded " + loaded.size() + " planet(s).");
		}
	}
}
