package net.mcreator.darknesscore.multiverse;

import com.mojang.logging.LogUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.RandomSupport;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.slf4j.Logger;

/**
 * Persistent worldwide directory of every multiverse. Attached to the overworld
 * as a {@link SavedData}, so it survives restarts and is global to the server.
 *
 * Two synchronized indexes keep lookups O(1) in both directions:
 *  <ul>
 *    <li>byName  : normalized name → record        (admin lookup)</li>
 *    <li>byCell  : packed col/row cell → name       (spatial lookup: "which slab am I on?")</li>
 *  </ul>
 * The set of used grid indices plus the nextFree cursor guarantee collision-free cell assignment.
 */
public class WorldRegistry extends SavedData {

    private static final Logger LOGGER = LogUtils.getLogger();

    public static final String DATA_NAME = "darknesscore_multiverse";

    private final Map<String, WorldRecord> byName = new HashMap<>();
    private final Map<Long, String> byCell = new HashMap<>();

    /** Every grid index currently assigned to a registered world. */
    private final Set<Integer> usedIndices = new HashSet<>();
    /** Lowest index tried by {@link #allocateIndex()}; nextFree is a moving cursor over {@link #usedIndices}. */
    private static final int FIRST_INDEX = 1;   // cell 0 is base earth, never a multiverse
    /**
     * Cursor only; allocateIndex skips anything still in usedIndices, so the cursor may safely
     * point at a used index.
     */
    private int nextFree = FIRST_INDEX;

    // ==================== persistence ====================

    private static SavedData.Factory<WorldRegistry> factory() {
        return new SavedData.Factory<>(WorldRegistry::new, WorldRegistry::load, null);
    }

    /** The single registry, lazily created and stored on the overworld. */
    public static WorldRegistry get(MinecraftServer server) {
        DimensionDataStorage storage = server.overworld().getDataStorage();
        // Created through WorldRegistry::new on first use, otherwise read from the overworld's
        // storage; every dimension therefore shares one instance.
        return storage.computeIfAbsent(factory(), DATA_NAME);
    }

    public static WorldRegistry get(ServerLevel level) {
        return get(level.getServer());
    }

    // ==================== registration ====================

    /**
     * Register a new world. sizeOrNull / seedOrNull fall back to config defaults
     * (border) or a random seed when null or not set. Returns the existing record
     * if the name is taken (no-op).
     */
    public WorldRecord register(String rawName, ResourceLocation host, Integer sizeOrNull, Long seedOrNull) {
        // Null becomes "", and surrounding spaces and case are ignored, so "  Foo " and "foo" name
        // the same world.
        String name = normalize(rawName);
        WorldRecord existing = byName.get(name);
        if (existing != null) {
            LOGGER.warn("[DarknessCore] register('{}'): already exists; returning existing record.", name);
            return existing;
        }

        int gridIndex = allocateIndex();
        // A seed of 0 counts as unset, so an explicit 0 is replaced by a random seed.
        long seed = (seedOrNull == null || seedOrNull == 0) ? RandomSupport.generateUniqueSeed() : seedOrNull;
        // Zero or negative sizes fall back to the config default; every path then passes through
        // clampBorder.
        int border = (sizeOrNull == null || sizeOrNull <= 0) ? MultiverseConfig.defaultBorderRadius : sizeOrNull;
        border = clampBorder(border);

        WorldRecord rec = new WorldRecord(name, host, gridIndex, seed, border);
        if (MultiverseConfig.defaultBiome != null) {
            rec.addBiome(MultiverseConfig.defaultBiome);
        }
        // Fills both indexes and keeps nextFree past this record's index.
        index(rec);
        setDirty();

        LOGGER.info("[DarknessCore] registered '{}' host={} cell={} seed={} border={}",
                name, host, Arrays.toString(GridMath.indexToCell(gridIndex)), seed, border);
        return rec;
    }

    // ==================== lookups ====================

    public WorldRecord lookup(String rawName) {
        return byName.get(normalize(rawName));
    }

    public boolean exists(String rawName) {
        return byName.containsKey(normalize(rawName));
    }

    /**
     * The world whose slab this position sits on, or null if its cell is empty
     * or belongs to another host dimension.
     */
    public WorldRecord slabAt(ResourceLocation dim, double x, double z) {
        int col = GridMath.colOf(x, MultiverseConfig.cellSize, MultiverseConfig.gridOriginX);
        int row = GridMath.rowOf(z, MultiverseConfig.cellSize, MultiverseConfig.gridOriginZ);
        // byCell holds only the name; the record itself is always resolved through byName.
        String name = byCell.get(GridMath.packCell(col, row));
        if (name == null) return null;
        WorldRecord rec = byName.get(name);
        // Cells are shared across host dimensions, so the host check keeps a slab from matching in
        // another dimension.
        if (rec != null && rec.hostDimension.equals(dim)) return rec;
        return null;
    }

    // ==================== mutation ====================

    /** Remove a record (does not touch the world data itself). */
    public boolean remove(String rawName) {
        String name = normalize(rawName);
        WorldRecord rec = byName.remove(name);
        if (rec == null) return false;
        int[] cell = GridMath.indexToCell(rec.gridIndex);
        byCell.remove(GridMath.packCell(cell[0], cell[1]));
        // Free the index and move the cursor back so the cell can be handed out again.
        usedIndices.remove(rec.gridIndex);
        // For example, with indices 1 to 5 used and nextFree at 6, removing 3 moves the cursor to
        // 3. The next allocation returns 3, and the one after that skips 4 and 5 to reach 6.
        if (rec.gridIndex < nextFree) nextFree = Math.max(FIRST_INDEX, rec.gridIndex);
        setDirty();
        return true;
    }

    public boolean setBorder(String rawName, int radius) {
        WorldRecord rec = lookup(rawName);
        if (rec == null) return false;
        // Clamped to the safe maximum first; the record then floors the value at 0.
        rec.setBorderRadius(clampBorder(radius));
        setDirty();
        return true;
    }

    public boolean addBiome(String rawName, ResourceLocation biome) {
        WorldRecord rec = lookup(rawName);
        if (rec == null) return false;
        boolean changed = rec.addBiome(biome);
        // Only a real change is persisted.
        if (changed) setDirty();
        return changed;
    }

    public boolean removeBiome(String rawName, ResourceLocation biome) {
        WorldRecord rec = lookup(rawName);
        if (rec == null) return false;
        boolean changed = rec.removeBiome(biome);
        if (changed) setDirty();
        return changed;
    }

    public boolean setContentTag(String rawName, String tag) {
        WorldRecord rec = lookup(rawName);
        if (rec == null) return false;
        rec.setContentTag(tag);
        // Marked dirty even when the tag is unchanged.
        setDirty();
        return true;
    }

    public void markVisited(String rawName) {
        WorldRecord rec = lookup(rawName);
        // Only the first visit writes anything.
        if (rec != null && !rec.isVisited()) {
            rec.setVisited(true);
            setDirty();
        }
    }

    public Collection<WorldRecord> all() {
        // A live view backed by byName, not a copy.
        return byName.values();
    }

    /** Centre point of a world, derived from its grid cell. */
    public static double[] centerOf(WorldRecord rec) {
        // Recomputed on every call from the current cellSize and origin, so a config change moves
        // every centre.
        int[] cell = GridMath.indexToCell(rec.gridIndex);
        return new double[] {
                GridMath.centerX(cell[0], MultiverseConfig.cellSize, MultiverseConfig.gridOriginX),
                GridMath.centerZ(cell[1], MultiverseConfig.cellSize, MultiverseConfig.gridOriginZ)
        };
    }

    // ==================== internals ====================

    private void index(WorldRecord rec) {
        byName.put(rec.name, rec);
        int[] cell = GridMath.indexToCell(rec.gridIndex);
        byCell.put(GridMath.packCell(cell[0], cell[1]), rec.name);
        usedIndices.add(rec.gridIndex);
        // Loading index 7 leaves nextFree at least 8.
        if (rec.gridIndex >= nextFree) nextFree = rec.gridIndex + 1;   // keep allocator past loaded indices
    }

    /**
     * Next grid index at or after the cursor that is not in use; marks it used
     * and advances the cursor.
     */
    private int allocateIndex() {
        if (nextFree < FIRST_INDEX) nextFree = FIRST_INDEX;
        while (usedIndices.contains(nextFree)) nextFree++;
        int idx = nextFree;
        usedIndices.add(idx);
        nextFree++;
        return idx;
    }

    private static String normalize(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT).trim();
    }

    private static int clampBorder(int border) {
        // Anything above the safe maximum is logged and capped; anything below 0 becomes 0.
        int safe = MultiverseConfig.maxSafeBorder();
        if (border > safe) {
            LOGGER.warn("[DarknessCore] border {} exceeds safe max {} for cellSize {}; clamping.",
                    border, safe, MultiverseConfig.cellSize);
            return safe;
        }
        return Math.max(0, border);
    }

    // ==================== NBT ====================

    public static WorldRegistry load(CompoundTag tag, HolderLookup.Provider provider) {
        WorldRegistry reg = new WorldRegistry();
        ListTag list = tag.getList("worlds", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            reg.index(WorldRecord.load(list.getCompound(i)));
        }
        // Takes the larger of the stored cursor and one past the highest loaded index; for
        // example, a stored 4 with index 9 loaded gives 10.
        reg.nextFree = Math.max(FIRST_INDEX, Math.max(reg.nextFree, tag.getInt("nextFree")));
        // Re-apply the persisted Earth auto-transfer setting.
        if (tag.contains("earthOneAutoTransfer")) {
            // Loading overwrites a static config field, but only when the save contains the key.
            MultiverseConfig.earthOneAutoTransfer = tag.getBoolean("earthOneAutoTransfer");
        }
        return reg;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag list = new ListTag();
        for (WorldRecord rec : byName.values()) {
            // Written in HashMap iteration order; load does not depend on order.
            list.add(rec.save());
        }
        tag.put("worlds", list);
        tag.putInt("nextFree", nextFree);
        // Persist the live admin choice for the Earth auto-transfer toggle.
        tag.putBoolean("earthOneAutoTransfer", MultiverseConfig.earthOneAutoTransfer);
        return tag;
    }
}
