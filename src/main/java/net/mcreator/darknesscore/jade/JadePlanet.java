/*
 * Immutable planet description, with shape, size, textures, position, spin and distances plus
 * optional rings, atmosphere, glow, sky override and surface blocks. Instances are built only by
 * fromJson, which reads each key with a default when it is absent. texture is the only required
 * top-level key, and a rings block requires its own texture. A missing required key throws
 * IllegalArgumentException and a value of the wrong JSON type throws from Gson's accessors, so
 * callers must expect a parse to fail.
 */
package net.mcreator.darknesscore.jade;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public final class JadePlanet
{

public enum Shape
{
SPHERE, CUBE
}
	public static final class Rings
	{
public final ResourceLocation texture;
public final double innerRadius, outerRadius, tilt;
		Rings(ResourceLocation t, double i, double o, double ti) {
			this.texture = t; this.innerRadius = i; this.outerRadius = o; this.tilt = ti;
		}
	}

	public static final class Atmosphere
	{
public final float r, g, b, strength;
		Atmosphere(float r, float g, float b, float strength) {
			this.r = r; this.g = g; this.b = b; this.strength = strength;
		}
	}

	public static final class Glow
	{
public final float r, g, b, strength;
		Glow(float r, float g, float b, float strength) {
			this.r = r; this.g = g; this.b = b; this.strength = strength;
		}
	}

	public static final class SkyOverride
	{
		/** Sky style name; defaults to "space". */
public final String type;
public final float r, g, b;
public final boolean stars;
		SkyOverride(String type, float r, float g, float b, boolean stars) {
			this.type = type; this.r = r; this.g = g; this.b = b; this.stars = stars;
		}
	}

	public static final class Surface
	{
		/** Name of the slab the proximity gateway sends the player to; null when not given. */
@Nullable
public final String slab;
		/** Dimension id; null when not given. */
@Nullable
public final ResourceLocation dimension;
public final double gravity;
public final boolean airless;
		Surface(@Nullable String slab, @Nullable ResourceLocation dim, double gravity, boolean airless) {
			this.slab = slab; this.dimension = dim; this.gravity = gravity; this.airless = airless;
		}
	}

public final ResourceLocation id;
public final Shape shape;
/**
 * 16 when the JSON gives none.
 */
public final double radius;
public final ResourceLocation texture;
		
@Nullable
public final ResourceLocation nightTexture;
/**
 * Vec3.ZERO when absent; nearestTo measures distances from here.
 */
public final Vec3 position;
public final double rotationSpeed;
public final boolean billboard;
/**
 * Both are 0 when absent.
 */
public final double approachDistance, visibleDistance;
		
@Nullable
public final Rings rings;
@Nullable
public final Atmosphere atmosphere;
@Nullable
public final Glow glow;
@Nullable
public final SkyOverride skyOverride;
@Nullable
public final Surface surface;
public final boolean enabled;

	private JadePlanet(ResourceLocation id, Shape shape, double radius,
					   ResourceLocation texture,@Nullable ResourceLocation nightTexture, Vec3 position,
					   double rotationSpeed, boolean billboard, double approach, double visible,
					   @Nullable Rings rings,@Nullable Atmosphere atmosphere,
					   @Nullable Glow glow,@Nullable SkyOverride sky,@Nullable Surface surface,
					   boolean enabled)
	{
		this.id = id;
		this.shape = shape;
		this.radius = radius;
		this.texture = texture;
		this.nightTexture = nightTexture;
		this.position = position;
		this.rotationSpeed = rotationSpeed;
		this.billboard = billboard;
		this.approachDistance = approach;
		this.visibleDistance = visible;
		this.rings = rings;
		this.atmosphere = atmosphere;
		this.glow = glow;
		this.skyOverride = sky;
		this.surface = surface;
		this.enabled = enabled;
	}

	/** Parse a planet JSON object. {@code fileId} is used when the JSON has no "id". */
	public static JadePlanet fromJson(ResourceLocation fileId, JsonObject o) {
		// An explicit "id" overrides the file-derived one, so two files can declare the same id.
		ResourceLocation id = o.has("id") ? rl(o.get("id").getAsString()) : fileId;
		Shape shape = Shape.SPHERE;
		if (o.has("shape")) {
			String s = o.get("shape").getAsString().toUpperCase(Locale.ROOT);
			// Case-insensitive; any value other than CUBE, including a typo, gives SPHERE.
			shape = s.equals("CUBE") ? Shape.CUBE : Shape.SPHERE;
		}
		double radius = o.has("radius") ? o.get("radius").getAsDouble() : 16.0;
		ResourceLocation texture = tex(req(o, "texture").getAsString());
		// A blank night_texture counts as absent and yields null.
		ResourceLocation nightTexture = (o.has("night_texture") && !o.get("night_texture").getAsString().trim().isEmpty())
				? tex(o.get("night_texture").getAsString()) : null;
		Vec3 position = vec3(o, "position", Vec3.ZERO);
		double rotationSpeed = o.has("rotation_speed") ? o.get("rotation_speed").getAsDouble() : 0.0;
		// billboard and enabled default to true; only an explicit false turns them off.
		boolean billboard = !o.has("billboard") || o.get("billboard").getAsBoolean();
		double approachDistance = o.has("approach_distance") ? o.get("approach_distance").getAsDouble() : 0.0;
		double visibleDistance = o.has("visible_distance") ? o.get("visible_distance").getAsDouble() : 0.0;
		boolean enabled = !o.has("enabled") || o.get("enabled").getAsBoolean();

		Rings rings = null;
		if (o.has("rings")) {
			JsonObject r = o.getAsJsonObject("rings");
			// The ring texture goes through rl, not tex, so a bare name is not expanded and gets
			// the "minecraft" namespace. The radii are multiples of the planet radius (the renderer
			// scales them by the drawn radius) and default to 1.3 and 2: radius 16 gives 20.8 and 32.
			rings = new Rings(rl(req(r, "texture").getAsString()),
					r.has("inner_radius") ? r.get("inner_radius").getAsDouble() : 1.3,
					r.has("outer_radius") ? r.get("outer_radius").getAsDouble() : 2.0,
					r.has("tilt") ? r.get("tilt").getAsDouble() : 0.0);
		}
		Atmosphere atmosphere = null;
		if (o.has("atmosphere")) {
			JsonObject a = o.getAsJsonObject("atmosphere");
			// Defaults are color (0.4, 0.6, 1) with strength 0.6; no range check is applied to
			// given values.
			float[] c = color(a, "color", new float[]{0.4f, 0.6f, 1f});
			atmosphere = new Atmosphere(c[0], c[1], c[2],
					a.has("strength") ? a.get("strength").getAsFloat() : 0.6f);
		}
		Glow glow = null;
		if (o.has("glow")) {
			JsonObject g = o.getAsJsonObject("glow");
			// Defaults to white with strength 0.3.
			float[] c = color(g, "color", new float[]{1f, 1f, 1f});
			glow = new Glow(c[0], c[1], c[2], g.has("strength") ? g.get("strength").getAsFloat() : 0.3f);
		}
		SkyOverride skyOverride = null;
		if (o.has("sky_override")) {
			JsonObject s = o.getAsJsonObject("sky_override");
			float[] c = color(s, "color", new float[]{0f, 0f, 0.02f});
			// Type defaults to "space", color to (0, 0, 0.02), and stars to on unless explicitly
			// false.
			skyOverride = new SkyOverride(s.has("type") ? s.get("type").getAsString() : "space",
					c[0], c[1], c[2], !s.has("stars") || s.get("stars").getAsBoolean());
		}
		Surface surface = null;
		if (o.has("surface")) {
			JsonObject su = o.getAsJsonObject("surface");
			// slab is trimmed and a blank value becomes null, but dimension is not blank-checked
			// and a malformed id throws from parse, failing the whole planet.
			String slab = su.has("slab") && !su.get("slab").getAsString().trim().isEmpty()
					? su.get("slab").getAsString().trim() : null;
			ResourceLocation dim = su.has("dimension") ? rl(su.get("dimension").getAsString()) : null;
			// gravity defaults to 1.0; airless is false unless explicitly true.
			surface = new Surface(slab, dim,
					su.has("gravity") ? su.get("gravity").getAsDouble() : 1.0,
					su.has("airless") && su.get("airless").getAsBoolean());
		}

		return new JadePlanet(id, shape, radius, texture, nightTexture, position, rotationSpeed,
				billboard, approachDistance, visibleDistance,
				rings, atmosphere, glow, skyOverride, surface, enabled);
	}

	/** Parses a resource id ("ns:path"). */
	private static ResourceLocation rl(String s) {
		// parse throws on characters not allowed in an id.
		return ResourceLocation.parse(s);
	}

	/**
	 * Texture resolver: a full id ("ns:path") is used as is, a BARE NAME (e.g. "earth1") targets
	 * darknesscore planet textures at {@code textures/planet/<name>.png}, and anything else is
	 * taken as a path in the darknesscore namespace.
	 */
	private static ResourceLocation tex(String s) {
		// Trimming first makes " earth1 " resolve like "earth1"; a value with a slash or dot, such
		// as "textures/x.png", is not a bare name and becomes the path unchanged.
		s = s.trim();
		if (s.contains(":"))
			return ResourceLocation.parse(s);
		// Bare name without extension -> the planet texture
		if (s.matches("[a-z0-9_]+"))
			return ResourceLocation.fromNamespaceAndPath("darknesscore", "textures/planet/" + s + ".png");
		// Otherwise assume a path relative to the mod namespace
		return ResourceLocation.fromNamespaceAndPath("darknesscore", s);
	}

	/**
	 * The exception names the missing key; fromJson relies on it to reject a planet without a
	 * texture.
	 */
	private static JsonElement req(JsonObject o, String key) {
		if (!o.has(key))
			throw new IllegalArgumentException("Jade planet missing required field: " + key);
		return o.get(key);
	}

	/**
	 * The first three elements become x, y, z; extra elements are ignored and fewer than three
	 * throw.
	 */
	private static Vec3 vec3(JsonObject o, String key, Vec3 fallback) {
		if (!o.has(key))
			return fallback;
		JsonArray a = o.getAsJsonArray(key);
		return new Vec3(a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsDouble());
	}

	/**
	 * Same three-element rule as vec3, read as red, green, blue floats.
	 */
	private static float[] color(JsonObject o, String key, float[] fallback) {
		if (!o.has(key))
			return fallback;
		JsonArray a = o.getAsJsonArray(key);
		return new float[]{a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
	}
}
