// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/** A server level: chunks made by its generator on first use, saved data, and its tick. */
public class ServerLevel extends Level {
    /**
     * Chunks made by getChunk stay in this map for the whole run and are never unloaded or saved,
     * unlike the game.
     */
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;
    private final Map<Long, ChunkAccess> chunks = new HashMap<>();
    private BlockPos spawn;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> key, DimensionType type, ChunkGenerator generator, RandomState randomState, Path dataDir) {
        super(key, type, false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(generator, randomState);
        this.dataStorage = new DimensionDataStorage(dataDir, server.registryAccess());
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public net.minecraft.world.level.GameRules getGameRules() { return server.getGameRules(); }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public long getSeed() { return chunkSource.randomState().seed(); }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    @Override public int getSeaLevel() { return chunkSource.getGenerator().getSeaLevel(); }

    /** The chunk at these chunk coordinates, generated on first use. */
    public synchronized ChunkAccess getChunk(int cx, int cz) {
        long k = ChunkPos.asLong(cx, cz);
        ChunkAccess c = chunks.get(k);
        if (c == null) {
            c = new ChunkAccess(new ChunkPos(cx, cz), this);
            chunkSource.getGenerator().generate(this, c);
            chunks.put(k, c);
        }
        return c;
    }

    public ChunkAccess getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    @Override public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) return Blocks.AIR.defaultBlockState();
        return getChunkAt(pos).getBlockState(pos);
    }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored, so neighbouring blocks get no updates, unlike the game.
        if (isOutsideBuildHeight(pos.getY())) return false;
        getChunkAt(pos).setBlockState(pos, state, false);
        return true;
    }

    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        return getChunk(x >> 4, z >> 4).getHeight(type, x & 15, z & 15) + 1;
    }

    /** The world spawn: the surface at (0, 0). */
    public BlockPos getSharedSpawnPos() {
        // The spawn is always the column at (0, 0), cached after first use, while the game stores
        // it in level data.
        if (spawn == null) spawn = new BlockPos(0, getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0);
        return spawn;
    }

    /** One level tick: LevelTickEvent.Pre, game time, each entity (EntityTickEvent.Pre, cancelled = no tick), LevelTickEvent.Post. */
    public void tick() {
        // Only game time and entities advance here; there are no block ticks, weather or day time
        // as in the game.
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(this));
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved() || e.level() != this) continue;
            if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) continue;
            e.tick();
        }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    @Override public String toString() { return "ServerLevel[" + dimension().location() + "]"; }
}
