package net.mcreator.darknesscore.multiverse;

import net.minecraft.resources.ResourceLocation;

/**
 * Server-side configuration for the Multiverse subsystem.
 *
 * <p>These are mutable static fields so they can be changed at runtime
 * (e.g. by commands).
 */
public final class MultiverseConfig {

    private MultiverseConfig() {}

    // ----- world geometry ----------------------------------------------

    /** Border radius (blocks) for a NEW world. */
    public static int defaultBorderRadius = 125000;

    /** Grid spacing in blocks between world tiles; together with {@link #minWrapBand}
     *  it bounds the largest safe border (see {@link #maxSafeBorder()}). */
    public static long cellSize = 300000L;

    /** Headroom (blocks) kept between a world's border and half the cell size. */
    public static long minWrapBand = 25000L;

    /** Origin of the world grid. */
    public static long gridOriginX = 0L;
    public static long gridOriginZ = 0L;

    /** Maximum distance (blocks) from the grid origin. */
    public static long maxRadiusFromOrigin = 12_000_000L;

    /** Master switch for the per-Earth space dimension. Default OFF. */
    public static boolean spaceDimensionEnabled = false;

    /** Y at/above which an Earth's players cross into space. Default {@link Integer#MAX_VALUE}: never crossable. */
    public static int spaceThresholdY = Integer.MAX_VALUE;

    /** Whether entities are wrapped at a world's edge. Default FALSE. */
    public static boolean wrapEntities = false;

    /** Whether Earth dimensions are sealed. Default TRUE. */
    public static boolean sealEarthDimensions = true;

    /** Tolerance (blocks) used when wrapping positions. */
    public static double wrapEpsilon = 1.0;

    /** Largest border radius that still leaves {@link #minWrapBand} headroom inside half a cell,
     *  clamped to {@code [1, Integer.MAX_VALUE]}. */
    public static int maxSafeBorder() {
        // Half a cell minus the headroom. With the defaults, 300000 / 2 - 25000 = 125000, the same
        // as defaultBorderRadius and baseWorldBorder.
        long v = cellSize / 2L - minWrapBand;
        // A cellSize too small for the band would go non-positive: 40000 / 2 - 25000 = -5000,
        // clamped to 1.
        if (v < 1L) {
            v = 1L;
        }
        // cellSize is a long, so the result can exceed int range; a cellSize of 5000000000 would
        // give 2499975000.
        if (v > Integer.MAX_VALUE) {
            v = Integer.MAX_VALUE;
        }
        // After both clamps the cast keeps the value unchanged.
        return (int) v;
    }

    /** Default: coordinate mirroring on. */
    public static boolean mirrorCoordsDefault = true;

    /** Default: safe ground on. */
    public static boolean safeGroundDefault = true;

    /** Mirror scale factor. Default 1.0. */
    public static double mirrorScale = 1.0;

    /** Terrain margin. Default 16. */
    public static int terrainMargin = 16;

    // ----- EARTH identity ------------------------------------------------

    /** Host Earth type used for Multiverse worlds. */
    public static final ResourceLocation EARTH_TYPE =
            ResourceLocation.fromNamespaceAndPath("darknesscore", "earth_type");

    /** Default biome seeded for new worlds. */
    public static ResourceLocation defaultBiome =
            ResourceLocation.fromNamespaceAndPath("minecraft", "plains");

    // ----- base world ----------------

    /** Name of the base (hub) world. */
    public static String baseWorldName = "Earth-1";
    /** Whether the base world gets a border. */
    public static boolean baseWorldBordered = true;
    /** Border radius for the base world when {@link #baseWorldBordered} is true (blocks). */
    public static int baseWorldBorder = 125_000;
    /** Host dimension for the base world. Default = {@link #EARTH_TYPE}. */
    public static ResourceLocation baseWorldHost =
            EARTH_TYPE;

    // ----- login routing (Earth-1) ----------------------------
    /** Earth-1's login auto-transfer. {@code true}: players logging into the overworld are pulled
     *  to Earth-1. {@code false}: players stay at the server/Multiverse spawn. Live switch:
     *  {@code /darknesscore multiverse config autotransfer <bool>}. */
    public static final boolean DEFAULT_EARTH_ONE_AUTO_TRANSFER = true;
    /**
     * This is the live switch the command flips; the constant above only supplies its starting
     * value.
     */
    public static boolean earthOneAutoTransfer = DEFAULT_EARTH_ONE_AUTO_TRANSFER;

    /** Whether new worlds wrap by default. */
    public static boolean wrapEnabledDefault = true;
}
