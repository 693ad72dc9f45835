package net.mcreator.darknesscore.multiverse;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

/**
 * The serialized description of one multiverse. It knows nothing about levels or
 * generation; indexing lives in {@link WorldRegistry}.
 *
 * NBT-backed via {@link #save()} / {@link #load(CompoundTag)} so the registry
 * round-trips through a {@link net.minecraft.world.level.saveddata.SavedData}.
 */
public class WorldRecord {

    /** Unique display/lookup name (what admins type). Normalized by the registry. */
    public final String name;

    /** The dimension this world piece physically lives inside. */
    public final ResourceLocation hostDimension;

    /** Grid cell index assigned by WorldRegistry.allocateIndex. */
    public final int gridIndex;

    /** World-gen seed. */
    public final long seed;

    private int borderRadius;
    private final List<ResourceLocation> biomes = new ArrayList<>();
    private boolean visited;
    private String contentTag = "";
    /** Terrain template for generation: normal | dry | water | space. */
    private String terrainType = "normal";
    /** Gravity multiplier for this world (1.0 = normal, 0.0 = weightless). */
    private double gravity = 1.0;

    public WorldRecord(String name, ResourceLocation hostDimension, int gridIndex, long seed, int borderRadius) {
        this.name = name;
        this.hostDimension = hostDimension;
        this.gridIndex = gridIndex;
        this.seed = seed;
        // A negative radius is stored as 0, both here and when loading.
        this.borderRadius = Math.max(0, borderRadius);
    }

    // ---- border / biomes ----
    public int getBorderRadius() { return borderRadius; }
    public void setBorderRadius(int r) { this.borderRadius = Math.max(0, r); }

    public List<ResourceLocation> getBiomes() { return biomes; }
    /**
     * Duplicates are refused; false means the list did not change, which callers use to decide
     * whether to mark the registry dirty.
     */
    public boolean addBiome(ResourceLocation rl) { return !biomes.contains(rl) && biomes.add(rl); }
    public boolean removeBiome(ResourceLocation rl) { return biomes.remove(rl); }

    // ---- flags ----
    public boolean isVisited() { return visited; }
    public void setVisited(boolean v) { this.visited = v; }

    public String getContentTag() { return contentTag; }
    /**
     * Null becomes the empty string so save() always has a string to write.
     */
    public void setContentTag(String tag) { this.contentTag = tag == null ? "" : tag; }

    // ---- terrain ----
    public String getTerrainType() { return terrainType; }

    /** Normalizes to a known type; rejects (returns false) anything else. */
    public boolean setTerrainType(String type) {
        if (type == null) return false;
        // Input is lowercased before the check, so "Space" is accepted and stored as "space".
        String t = type.toLowerCase();
        if (!(t.equals("normal") || t.equals("dry") || t.equals("water") || t.equals("space"))) return false;
        this.terrainType = t;
        return true;
    }

    // ---- gravity ----
    public double getGravity() { return gravity; }
    /**
     * Clamped to the range 0 to 10; for example -2 becomes 0 and 15 becomes 10.
     */
    public void setGravity(double g) { this.gravity = Math.max(0.0, Math.min(10.0, g)); }

    // ---- serialization ----
    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.putString("name", name);
        t.putString("host", hostDimension.toString());
        t.putInt("gridIndex", gridIndex);
        t.putLong("seed", seed);
        t.putInt("border", borderRadius);
        t.putBoolean("visited", visited);
        t.putString("contentTag", contentTag);
        t.putString("terrain", terrainType);
        t.putDouble("gravity", gravity);
        ListTag list = new ListTag();
        for (ResourceLocation rl : biomes) list.add(StringTag.valueOf(rl.toString()));
        t.put("biomes", list);
        return t;
    }

    /**
     * Fields below are assigned directly rather than through the setters, so stored terrain and
     * gravity values are kept as written, without re-checking.
     */
    public static WorldRecord load(CompoundTag t) {
        WorldRecord rec = new WorldRecord(
                t.getString("name"),
                ResourceLocation.parse(t.getString("host")),
                t.getInt("gridIndex"),
                t.getLong("seed"),
                t.getInt("border"));
        rec.visited = t.getBoolean("visited");
        rec.contentTag = t.getString("contentTag");
        // A missing key keeps the field default of "normal".
        if (t.contains("terrain")) rec.terrainType = t.getString("terrain");   // older saves -> default normal
        // A missing key keeps the field default of 1.0.
        if (t.contains("gravity")) rec.gravity = t.getDouble("gravity");        // older saves -> 1.0
        // Asking for string entries yields an empty list when the key is absent, so records
        // without biomes load cleanly.
        ListTag list = t.getList("biomes", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) rec.biomes.add(ResourceLocation.parse(list.getString(i)));
        return rec;
    }
}
