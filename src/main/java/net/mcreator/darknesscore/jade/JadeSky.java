/*
 * Immutable sky profile for one world, normally built by fromJson from a datapack or config JSON
 * object. fromJson reads each numeric key through getF, falling back to a fixed default when the
 * key is missing or JSON null, and turns texture strings into resource locations through tex. Fog
 * values are read only when a "fog" object is present, and that presence alone sets fogOverride.
 * All values then pass through the single constructor into final fields.
 */
package net.mcreator.darknesscore.jade;

import com.google.gson.JsonObject;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * A per-world sky profile: a background skybox, plus optional overrides for
 * the sky color, fog, sun, moon, stars and sky rings.
 *
 * <p>Texture fields hold a full resource location, a path (which defaults to the
 * {@code darknesscore} namespace), or a bare file name, which resolves to
 * {@code darknesscore:textures/<sub>/<name>.png} ({@code sky} for skybox and rings,
 * {@code environment} for sun/moon).</p>
 */
public final class JadeSky {

    /**
     * Stored as given; JadeSkies lowercases it only for its lookup keys.
     */
    public final String world;

    @Nullable public final ResourceLocation skybox;
    /**
     * Each defaults to 1 when read from JSON.
     */
    public final float skyR, skyG, skyB, skyAlpha;

    public final boolean fogOverride;
    public final float fogR, fogG, fogB;
    /**
     * Both default to 0; JadeSkyFog changes fog distances only when fogEnd is above 0.
     */
    public final float fogStart, fogEnd;

    @Nullable public final ResourceLocation sun;
    @Nullable public final ResourceLocation moon;
    /**
     * JSON defaults are 30 and 20.
     */
    public final float sunSize, moonSize;
    /**
     * True unless a "stars" key is present.
     */
    public final boolean showStars;

    /** Optional rings texture (no default). */
    @Nullable public final ResourceLocation skyRings;
    /** Ring tilt in degrees. */
    public final float skyRingsTilt;
    /** Ring size multiplier. */
    public final float skyRingsSize;

    public JadeSky(String world, @Nullable ResourceLocation skybox, float skyR, float skyG, float skyB, float skyAlpha,
                   boolean fogOverride, float fogR, float fogG, float fogB, float fogStart, float fogEnd,
                   @Nullable ResourceLocation sun, @Nullable ResourceLocation moon, float sunSize, float moonSize,
                   boolean showStars, @Nullable ResourceLocation skyRings, float skyRingsTilt, float skyRingsSize) {
        this.world = world;
        this.skybox = skybox;
        this.skyR = skyR; this.skyG = skyG; this.skyB = skyB; this.skyAlpha = skyAlpha;
        this.fogOverride = fogOverride;
        this.fogR = fogR; this.fogG = fogG; this.fogB = fogB;
        this.fogStart = fogStart; this.fogEnd = fogEnd;
        this.sun = sun; this.moon = moon; this.sunSize = sunSize; this.moonSize = moonSize;
        this.showStars = showStars;
        this.skyRings = skyRings; this.skyRingsTilt = skyRingsTilt; this.skyRingsSize = skyRingsSize;
    }

    public static JadeSky fromJson(String world, JsonObject o) {
        ResourceLocation skybox = tex(o, "skybox", "sky");
        float skyR = getF(o, "sky_r", 1f), skyG = getF(o, "sky_g", 1f), skyB = getF(o, "sky_b", 1f), skyAlpha = getF(o, "sky_alpha", 1f);

        // A "fog" key holding a string or number counts as absent, so fogOverride stays false.
        JsonObject fog = (o.has("fog") && o.get("fog").isJsonObject()) ? o.getAsJsonObject("fog") : null;
        boolean fogOverride = fog != null;
        // Without a fog object every fog value is 0; with one, missing channels default to 0.05,
        // 0.05 and 0.08.
        float fogR = fog != null ? getF(fog, "r", 0.05f) : 0f, fogG = fog != null ? getF(fog, "g", 0.05f) : 0f, fogB = fog != null ? getF(fog, "b", 0.08f) : 0f;
        float fogStart = fog != null ? getF(fog, "start", 0f) : 0f, fogEnd = fog != null ? getF(fog, "end", 0f) : 0f;

        ResourceLocation sun = tex(o, "sun", "environment"), moon = tex(o, "moon", "environment");
        float sunSize = getF(o, "sun_size", 30f), moonSize = getF(o, "moon_size", 20f);
        boolean showStars = o.has("stars") ? o.get("stars").getAsBoolean() : true;

        ResourceLocation skyRings = tex(o, "sky_rings", "sky");
        float skyRingsTilt = getF(o, "sky_rings_tilt", 25.0f);
        float skyRingsSize = getF(o, "sky_rings_size", 1.0f);

        return new JadeSky(world, skybox, skyR, skyG, skyB, skyAlpha, fogOverride, fogR, fogG, fogB, fogStart, fogEnd,
                sun, moon, sunSize, moonSize, showStars, skyRings, skyRingsTilt, skyRingsSize);
    }

    /**
     * A non-numeric string here throws, and the datapack loader then logs and skips the whole
     * file.
     */
    private static float getF(JsonObject o, String k, float def) {
        return (o.has(k) && !o.get(k).isJsonNull()) ? o.get(k).getAsFloat() : def;
    }

    /** A bare name defaults to the darknesscore namespace + {@code textures/<sub>/<name>.png}. */
    @Nullable
    private static ResourceLocation tex(JsonObject o, String key, String sub) {
        if (!o.has(key) || o.get(key).isJsonNull()) return null;
        String s = o.get(key).getAsString().trim();
        // A blank or whitespace-only value means no texture, just like a missing key.
        if (s.isEmpty()) return null;
        // For example "minecraft:textures/x.png" is used unchanged.
        if (s.contains(":")) return ResourceLocation.parse(s);
        // A path such as "textures/sky/a.png" gets the darknesscore namespace with no extension
        // added.
        if (s.contains("/")) return ResourceLocation.fromNamespaceAndPath("darknesscore", s);
        // For example "nebula" under sub "sky" becomes darknesscore:textures/sky/nebula.png.
        return ResourceLocation.fromNamespaceAndPath("darknesscore", "textures/" + sub + "/" + s + ".png");
    }
}
