package net.mcreator.darknesscore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Client-side mirror of the server tick-slow zones, used to throttle the
 * client tick of non-living entities inside a zone.
 *
 * Each call adds the zone's slow factor f to a per-entity accumulator; the
 * vanilla tick runs only once the accumulator reaches 1. Between ticks the
 * render progress advances by f, so the renderer can interpolate smoothly
 * instead of jumping from tick to tick. Living entities are never throttled.
 */
public final class ClientTickZones {
	private ClientTickZones() {
	}

	private static final class CZone {
		final ResourceLocation dim;
		final double x;
		final double y;
		final double z;
		final double radiusSq;
		final double slow;

		CZone(ResourceLocation dim, double x, double y, double z, double radius, double slow) {
			this.dim = dim;
			this.x = x;
			this.y = y;
			this.z = z;
			// Squared once here so the containment test in factorFor needs no square root.
			this.radiusSq = radius * radius;
			this.slow = slow;
		}
	}

	/**
	 * Replaced as a whole list, never edited in place, so factorFor reads one consistent snapshot
	 * through a single volatile read.
	 */
	private static volatile List<CZone> ZONES = List.of();
	private static final Map<Integer, Float> ACC = new HashMap<>();
	/* Per-entity render state: progress since the last real tick and the slow
	 * factor used to interpolate the partial tick. */
	private static final Map<Integer, float[]> RENDER = new HashMap<>(); // [prog,f]
	private static boolean LOGGED = false;

	public static void update(List<TickZoneData> incoming) {
		List<CZone> next = new ArrayList<>(incoming.size());
		for (TickZoneData z : incoming)
			next.add(new CZone(z.dim, z.x, z.y, z.z, z.radius, z.slow));
		ZONES = next;
	}

	/**
	 * True → skip the vanilla client tick this call and only advance the
	 * render progress by factor f. False → run vanilla as usual.
	 */
	public static boolean skipClientTick(Entity ent) {
		if (!ent.level().isClientSide)
			return false;
		if (ent instanceof LivingEntity)
			return false; // living entities are never throttled
		double f = factorFor(ent);
		int id = ent.getId();
		// Outside every zone the state is dropped, so renderPartial falls back to the vanilla
		// partial tick.
		if (f >= 1.0) {
			ACC.remove(id);
			RENDER.remove(id);
			return false;
		}
		// Printed once per run, on the first entity that is actually throttled.
		if (!LOGGED) {
			LOGGED = true;
			System.out.println("[darknesscore] client tick-throttle ACTIVE (mixin applied) on "
					+ ent.getType());
		}
		if (f <= 0.0) {
			// fully stopped: hold the last pose, freeze the render too
			float[] r = RENDER.get(id);
			// Keeps the last progress (1 if none is recorded) with factor 0, so the pose stays
			// frozen.
			RENDER.put(id, new float[]{r != null ? r[0] : 1f, 0f});
			return true;
		}
		float fac = (float) f;
		float acc = ACC.getOrDefault(id, 0f) + fac;
		// The remainder carries over: with f = 0.4 the sums are 0.4, 0.8, then 1.2, which ticks
		// and leaves 0.2.
		if (acc >= 1f) {
			ACC.put(id, acc - 1f);
			RENDER.put(id, new float[]{0f, fac}); // tick this frame, start the blend
			return false;                         // RUN vanilla: real anim advance
		}
		ACC.put(id, acc);
		// skip: advance partial, but never past 1 (snap rather than overrun)
		float[] r = RENDER.get(id);
		float prog = (r != null ? r[0] : 0f) + fac;
		RENDER.put(id, new float[]{prog > 1f ? 1f : prog, fac});
		return true;
	}

	/**
	 * Renderer hook: overwrite the partial tick so a throttled entity renders
	 * as fractional progress between its last and next tick.
	 */
	public static float renderPartial(Entity ent, float vanillaPartial) {
		float[] r = RENDER.get(ent.getId());
		if (r == null)
			return vanillaPartial;
		float prog = r[0];
		float fac = r[1];
		if (fac <= 0f)
			return clamp(prog); // fully stopped → hold the frozen progress
		// Example: progress 0.5, factor 0.25, vanilla partial 0.4 gives 0.5 + 0.1 = 0.6.
		return clamp(prog + fac * vanillaPartial);
	}

	private static float clamp(float v) {
		return v < 0f ? 0f : (v > 1f ? 1f : v);
	}

	/**
	 * Returns the smallest slow factor among zones in the same dimension; the edge counts as
	 * inside; 1.0 means unthrottled.
	 */
	public static double factorFor(Entity ent) {
		List<CZone> zones = ZONES;
		if (zones.isEmpty())
			return 1.0;
		ResourceLocation dim = ent.level().dimension().location();
		double x = ent.getX();
		double y = ent.getY();
		double z = ent.getZ();
		double best = 1.0;
		for (CZone zn : zones) {
			if (!zn.dim.equals(dim))
				continue;
			double dx = x - zn.x;
			double dy = y - zn.y;
			double dz = z - zn.z;
			if (dx * dx + dy * dy + dz * dz > zn.radiusSq)
				continue;
			if (zn.slow < best)
				best = zn.slow;
		}
		return best;
	}
}
