// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data of one level, kept as <dir>/<name>.dat (binary NBT, the data under "data"). */
public class DimensionDataStorage {
    private final Path dir;
    private final HolderLookup.Provider registries;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dir, HolderLookup.Provider registries) { this.dir = dir; this.registries = registries; }

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData d = cache.get(name);
        if (d == null) {
            Path file = dir.resolve(name + ".dat");
            if (Files.exists(file)) {
                try {
                    // A read failure throws here, while the game logs it and falls back to a fresh
                    // instance from the constructor; fixType is ignored, so no data fixing is
                    // applied.
                    d = factory.deserializer().apply(NbtIo.read(file).getCompound("data"), registries);
                } catch (IOException e) {
                    throw new RuntimeException("Could not read saved data " + file, e);
                }
            } else {
                d = factory.constructor().get();
            }
            cache.put(name, d);
        }
        return (T) d;
    }

    /** Writes every dirty entry. */
    public synchronized void save() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            CompoundTag root = new CompoundTag();
            root.put("data", e.getValue().save(new CompoundTag(), registries));
            try {
                NbtIo.write(root, dir.resolve(e.getKey() + ".dat"));
            } catch (IOException ex) {
                throw new RuntimeException("Could not save data " + e.getKey(), ex);
            }
            e.getValue().setDirty(false);
        }
    }
}
