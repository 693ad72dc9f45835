// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

/** A dimension's level: its key and type, game time, entities. Blocks live in ServerLevel. */
public abstract class Level implements LevelHeightAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final WorldBorder worldBorder = new WorldBorder();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean clientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.isClientSide = clientSide;
    }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public MinecraftServer getServer() { return null; }
    public GameRules getGameRules() { MinecraftServer s = getServer(); return s == null ? new GameRules() : s.getGameRules(); }

    public long getGameTime() { return gameTime; }
    /** Stand-in: the day time follows the game time. */
    public long getDayTime() { return gameTime; }
    /** 0 at noon, 0.5 at midnight. */
    public float getTimeOfDay(float partialTick) {
        double t = (getDayTime() + partialTick) / 24000.0 - 0.25;
        return (float) (t - Math.floor(t));
    }
    public float getRainLevel(float partialTick) { return 0f; }

    @Override public int getMinBuildHeight() { return dimensionType.minY(); }
    @Override public int getHeight() { return dimensionType.height(); }
    @Override public int getMaxBuildHeight() { return getMinBuildHeight() + getHeight(); }
    public boolean isOutsideBuildHeight(int y) { return y < getMinBuildHeight() || y >= getMaxBuildHeight(); }
    public int getSeaLevel() { return 63; }

    public BlockState getBlockState(BlockPos pos) { return Blocks.AIR.defaultBlockState(); }
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return false; }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    /** The y just above the highest block of that heightmap kind in the column. */
    public int getHeight(Heightmap.Types type, int x, int z) { return getMinBuildHeight(); }

    // ---- entities ----

    /** Adds the entity (made for this level) to the level; false if it is already here. */
    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    /** Stand-in: takes the entity out of this level's list. */
    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** Stand-in: a copy of the entity list. */
    public List<Entity> getAllEntities() { return new ArrayList<>(entities); }

    public Entity getEntity(UUID id) {
        for (Entity e : entities) if (e.getUUID().equals(id)) return e;
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities)
            if (cls.isInstance(e) && !e.isRemoved() && box.contains(e.getX(), e.getY(), e.getZ()) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        return out;
    }
}
