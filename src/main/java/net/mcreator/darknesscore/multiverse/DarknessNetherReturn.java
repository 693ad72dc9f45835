package net.mcreator.darknesscore.multiverse;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

/**
 * Redirects Nether-to-overworld portal travel to the base world's host dimension, scaling
 * coordinates by the dimensions' teleportation scale. The vanilla travel is cancelled and the
 * transfer is done on {@code server.execute}.
 */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.GAME)
public final class DarknessNetherReturn {

    /** Search radius (blocks) around the landing spot for an existing portal before building one. */
    private static final int REUSE_RADIUS = 16;

    private DarknessNetherReturn() {}

    @SubscribeEvent
    public static void onTravel(EntityTravelToDimensionEvent event) {
        // With auto-transfer off, the Nether portal leads to the vanilla overworld as usual.
        if (!DarknessGameRules.autoTransfer(event.getEntity().getServer())) return;

        Entity entity = event.getEntity();
        Level level = entity.level();
        if (level.isClientSide) return;
        if (!level.dimension().equals(Level.NETHER)) return;
        if (!event.getDimension().equals(Level.OVERWORLD)) return;

        MinecraftServer server = entity.getServer();
        if (server == null) return;
        // The target is the base world's host dimension. If that level is not loaded, vanilla
        // travel goes ahead.
        ServerLevel earth = server.getLevel(
                ResourceKey.create(Registries.DIMENSION, MultiverseConfig.baseWorldHost));
        if (earth == null) return;

        // Cancel the vanilla travel and do the transfer ourselves as a scheduled server task.
        event.setCanceled(true);
        // The cast holds because client-side levels returned above.
        ServerLevel from = (ServerLevel) level;
        // The axis is read now, while the entity still stands in the Nether portal, so a built
        // frame matches the one it left.
        Direction.Axis axis = portalAxis(entity);
        server.execute(() -> doReturn(entity, from, earth, axis));
    }

    private static void doReturn(Entity entity, ServerLevel from, ServerLevel earth, Direction.Axis axis) {
        // The entity may have died or been removed by the time the task runs.
        if (!entity.isAlive()) return;

        // Ratio of the two dimensions' coordinate scales. A Nether scale of 8 against a host scale
        // of 1 turns Nether x 100 into 800.
        double scale = DimensionType.getTeleportationScale(from.dimensionType(), earth.dimensionType());
        // Clamp to the target's world border so the scaled coordinate stays inside it.
        WorldBorder border = earth.getWorldBorder();
        // Only X and Z are scaled; Y is carried over unchanged.
        BlockPos scaled = border.clampToBounds(
                entity.getX() * scale, entity.getY(), entity.getZ() * scale);

        // Reuse a nether portal already standing near the target if one exists; only
        // build a fresh frame when none is found.
        BlockPos dest = findExistingPortal(earth, scaled);
        if (dest == null) dest = buildPortal(earth, scaled, axis);

        // +0.5 centres the entity in the block. A reused portal block may sit above the portal's
        // bottom row.
        Vec3 pos = new Vec3(dest.getX() + 0.5, dest.getY(), dest.getZ() + 0.5);
        // Velocity is dropped and the look angles are kept.
        entity.changeDimension(new DimensionTransition(earth, pos, Vec3.ZERO,
                entity.getYRot(), entity.getXRot(), DimensionTransition.PLAY_PORTAL_SOUND));
    }

    /** The first nether-portal block within {@link #REUSE_RADIUS} of {@code near} (from the bottom
        of the world up to a little above the surface), or {@code null}. */
    private static BlockPos findExistingPortal(ServerLevel level, BlockPos near) {
        // Scans up to 33 x 33 columns from the minimum build height upward. It returns the first
        // match in x-then-z order, not the nearest portal.
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int dx = -REUSE_RADIUS; dx <= REUSE_RADIUS; dx++) {
            for (int dz = -REUSE_RADIUS; dz <= REUSE_RADIUS; dz++) {
                int x = near.getX() + dx, z = near.getZ() + dz;
                // Portal blocks more than 4 above the MOTION_BLOCKING surface are not found.
                int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) + 4;
                for (int y = level.getMinBuildHeight(); y <= top; y++) {
                    m.set(x, y, z);
                    if (level.getBlockState(m).is(Blocks.NETHER_PORTAL)) {
                        return m.immutable();
                    }
                }
            }
        }
        return null;
    }

    /** Build a minimal obsidian frame filled with portal blocks and return the bottom interior
        block of the portal, where the entity arrives. */
    private static BlockPos buildPortal(ServerLevel level, BlockPos near, Direction.Axis axis) {
        int x = near.getX(), z = near.getZ();
        // Keeps groundY at least min + 2, so the floor row placed at groundY - 1 stays above the
        // minimum build height.
        int groundY = Math.max(level.getMinBuildHeight() + 2,
                level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z));
        BlockPos base = new BlockPos(x, groundY, z);

        // The frame extends along the portal's own axis.
        Direction wide = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        BlockState obsidian = Blocks.OBSIDIAN.defaultBlockState();
        BlockState portal = Blocks.NETHER_PORTAL.defaultBlockState().setValue(NetherPortalBlock.AXIS, axis);

        // The frame is 4 wide (w -1..2) and 5 tall (h 0..4), leaving a 2 x 3 portal interior at w
        // 0..1, h 1..3.
        for (int w = -1; w <= 2; w++) {
            for (int h = 0; h <= 4; h++) {
                BlockPos p = base.relative(wide, w).above(h);
                boolean frame = w == -1 || w == 2 || h == 0 || h == 4;
                // Notify clients, no neighbour shape updates: a portal block already placed would
                // otherwise check the unfinished frame and break.
                level.setBlock(p, frame ? obsidian : portal, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
            // An extra obsidian row under the bottom frame, one block below groundY.
            level.setBlockAndUpdate(base.relative(wide, w).below(), obsidian);
        }
        // The bottom frame is at groundY, so the lowest interior block is one above it.
        return base.above(1);
    }

    private static Direction.Axis portalAxis(Entity entity) {
        BlockState state = entity.level().getBlockState(entity.blockPosition());
        // If the entity's block has no horizontal axis, for example because it is not in a portal
        // block, X is used.
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_AXIS)) {
            return state.getValue(BlockStateProperties.HORIZONTAL_AXIS);
        }
        return Direction.Axis.X;
    }
}
