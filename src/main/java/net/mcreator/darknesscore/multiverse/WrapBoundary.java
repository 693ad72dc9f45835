package net.mcreator.darknesscore.multiverse;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * One boundary system for every multiverse: top-down toroidal wrap.
 *
 * Each horizontally-bounded world has a radius R around its grid-cell centre:
 *  - Base Earth (grid cell 0,0 of the base host, when bordered) uses
 *    baseWorldBorder, clamped to the safe maximum.
 *  - Every registered world uses its own WorldRecord border.
 *
 * A player who passes the radius on an axis re-appears just inside the opposite
 * edge (column and row independently). Only the horizontal axes wrap, and only
 * below spaceThresholdY.
 */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.GAME)
public final class WrapBoundary {
    private WrapBoundary() {}

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // ServerPlayer IS a Player, and ServerLevel IS a Level, so this single
        // pattern covers "is a player" + "is server-side" + bind the level.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Binds the level as ServerLevel for the calls below.
        if (!(player.level() instanceof ServerLevel level)) return;
        wrap(player, level);
    }

    private static void wrap(ServerPlayer player, ServerLevel level) {
        if (!wrapEnabled(level)) return;   // opt-out / opt-in per dimension

        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();

        // No wrap at or above the "space" threshold.
        if (y >= MultiverseConfig.spaceThresholdY) return;

        // Determine the wrap radius/centre for this location: a generated slab wins,
        // otherwise the base-Earth worldwide border.
        WorldRegistry registry = WorldRegistry.get(level);
        // The slab lookup runs first, so a registered slab on the base host takes precedence over
        // the base-Earth border.
        WorldRecord rec = registry.slabAt(level.dimension().location(), x, z);
        double cx, cz;
        int r;
        if (rec != null) {
            r = rec.getBorderRadius();
            double[] c = WorldRegistry.centerOf(rec);
            cx = c[0];
            cz = c[1];
        } else if (isBaseEarthBordered(level, x, z)) {
            // Clamped to the runtime-safe ceiling, like every generated world.
            r = Math.max(0, Math.min(MultiverseConfig.baseWorldBorder, MultiverseConfig.maxSafeBorder()));
            cx = GridMath.centerX(0, MultiverseConfig.cellSize, MultiverseConfig.gridOriginX);
            cz = GridMath.centerZ(0, MultiverseConfig.cellSize, MultiverseConfig.gridOriginZ);
        } else {
            return;   // not on a slab and not on bordered base Earth -> no wrap
        }
        // A radius of 0 disables wrapping for this area.
        if (r <= 0) return;

        double eps = MultiverseConfig.wrapEpsilon;
        double nx = x, nz = z;
        boolean wrapped = false;

        double dx = x - cx;
        // The comparison is strict, so standing exactly on the edge does not wrap.
        if (dx > r) {            // crossed the east edge -> appear on the west edge
            // For example, with cx=0, r=100 and eps=0.5, x=100.3 becomes -99.5. That lands inside
            // the far edge, so the next tick does not wrap back.
            nx = cx - r + eps;
            wrapped = true;
        } else if (dx < -r) {    // crossed the west edge -> appear on the east edge
            nx = cx + r - eps;
            wrapped = true;
        }

        double dz = z - cz;
        if (dz > r) {            // crossed the south edge -> north edge
            nz = cz - r + eps;
            wrapped = true;
        } else if (dz < -r) {    // crossed the north edge -> south edge
            nz = cz + r - eps;
            wrapped = true;
        }

        if (!wrapped) return;

        // Teleport at the same Y and keep momentum; hurtMarked makes the
        // preserved velocity get sent to the client, the player's own included.
        Vec3 motion = player.getDeltaMovement();
        // Motion is captured before the teleport and restored after it. A mount is moved with its
        // riders, or the rider would snap back to it.
        Entity root = player.getRootVehicle();
        if (root != player) root.teleportTo(nx, root.getY(), nz);
        else player.connection.teleport(nx, y, nz, player.getYRot(), player.getXRot());
        player.setDeltaMovement(motion);
        player.hurtMarked = true;
    }

    /** Per-level opt-out: the GameRule if registered, else the config default. */
    private static boolean wrapEnabled(ServerLevel level) {
        // A null rule means it was never registered, so the config default applies to every level.
        if (DarknessGameRules.WRAP != null) {
            return level.getGameRules().getBoolean(DarknessGameRules.WRAP);
        }
        return MultiverseConfig.wrapEnabledDefault;
    }

    /** Base Earth uses the GameRule if registered, else the config; only grid cell (0, 0) is bordered. */
    private static boolean isBaseEarthBordered(ServerLevel level, double x, double z) {
        if (!level.dimension().location().equals(MultiverseConfig.baseWorldHost)) return false;
        boolean enabled = DarknessGameRules.EARTH_BORDER != null
                ? level.getGameRules().getBoolean(DarknessGameRules.EARTH_BORDER)
                : MultiverseConfig.baseWorldBordered;
        if (!enabled) return false;
        int col = GridMath.colOf(x, MultiverseConfig.cellSize, MultiverseConfig.gridOriginX);
        int row = GridMath.rowOf(z, MultiverseConfig.cellSize, MultiverseConfig.gridOriginZ);
        // Only cell (0, 0) of the base host is bordered; other base cells never wrap unless a slab
        // is registered there.
        return col == 0 && row == 0;
    }
}
