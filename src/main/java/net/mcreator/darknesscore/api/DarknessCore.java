/*
 * Static entry points for server-side code to create and edit named worlds and to move players
 * between them, each world being a record in the per-server WorldRegistry with a center in a host
 * dimension. Every method fetches the registry through WorldRegistry.get and either delegates to
 * it or resolves a target level and center position. The teleport methods then pick a standing
 * spot with findSafeSpawn before calling doTeleport. The configured base world name bypasses the
 * registry: its center is grid cell 0 from GridMath and MultiverseConfig, and its level is the
 * configured host or else the overworld. warp can carry the player's offset inside their current
 * grid cell over to the destination, scaled, under game rules that fall back to config defaults.
 */
package net.mcreator.darknesscore.api;

import com.mojang.logging.LogUtils;

import java.util.Collections;

import net.mcreator.darknesscore.multiverse.DarknessGameRules;
import net.mcreator.darknesscore.multiverse.GridMath;
import net.mcreator.darknesscore.multiverse.MultiverseConfig;
import net.mcreator.darknesscore.multiverse.WorldRecord;
import net.mcreator.darknesscore.multiverse.WorldRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

import org.slf4j.Logger;

public final class DarknessCore {

    private static final Logger LOGGER = LogUtils.getLogger();

    private DarknessCore() {}

    // --- World lifecycle ---


    public static String registerWorld(MinecraftServer server, String name,
                                       ResourceLocation hostDimension, int size, long seed) {
        // A size or seed of 0 is passed on as null, meaning not given, so an explicit zero size or
        // seed cannot be requested here; the returned name is the one the registry record holds,
        // not the argument.
        WorldRegistry reg = WorldRegistry.get(server);
        WorldRecord rec = reg.register(name, hostDimension,
                size == 0 ? null : size, seed == 0 ? null : seed);
        return rec.name;
    }

    public static boolean worldExists(MinecraftServer server, String name) {
        return WorldRegistry.get(server).exists(name);
    }

    public static boolean setBorder(MinecraftServer server, String name, int radius) {
        return WorldRegistry.get(server).setBorder(name, radius);
    }

    public static boolean addBiome(MinecraftServer server, String name,
                                   ResourceLocation biome) {
        return WorldRegistry.get(server).addBiome(name, biome);
    }

    public static boolean removeBiome(MinecraftServer server, String name,
                                      ResourceLocation biome) {
        return WorldRegistry.get(server).removeBiome(name, biome);
    }

    public static boolean setContentTag(MinecraftServer server, String name,
                                        String contentTag) {
        return WorldRegistry.get(server).setContentTag(name, contentTag);
    }

    // --- Teleportation ---


    public static boolean teleportTo(ServerPlayer player, String name) {
        // With no server there is no registry to consult, so the call reports failure.
        MinecraftServer server = player.getServer();
        if (server == null) return false;
        WorldRegistry reg = WorldRegistry.get(server);

        // The base world name is matched case-insensitively and checked before any registry
        // lookup, so it wins over a registered world of the same name; this branch always returns
        // true.
        if (name.equalsIgnoreCase(MultiverseConfig.baseWorldName)) {
            ServerLevel base = baseLevel(server);
            double cx = GridMath.centerX(0, MultiverseConfig.cellSize, MultiverseConfig.gridOriginX);
            double cz = GridMath.centerZ(0, MultiverseConfig.cellSize, MultiverseConfig.gridOriginZ);
            // Math.floor before the int cast keeps negative centers on the right block: -3.5
            // floors to -4, while a plain cast would give -3.
            BlockPos spawn = findSafeSpawn(base, (int) Math.floor(cx), (int) Math.floor(cz));
            // Adding 0.5 puts the player in the middle of the found block column; y is the bottom
            // of the feet block.
            doTeleport(player, base, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5,
                    player.getYRot(), player.getXRot());
            return true;
        }

        WorldRecord rec = reg.lookup(name);
        if (rec == null) {
            LOGGER.warn("[DarknessCore] teleportTo('{}'): no such world.", name);
            return false;
        }
        ServerLevel target = server.getLevel(
                ResourceKey.create(Registries.DIMENSION, rec.hostDimension));
        if (target == null) {
            LOGGER.warn("[DarknessCore] teleportTo('{}'): host dimension {} is not loaded.",
                    name, rec.hostDimension);
            return false;
        }
        // centerOf gives {x, z} of the world's center in host-dimension coordinates.
        double[] c = WorldRegistry.centerOf(rec);
        BlockPos spawn = findSafeSpawn(target, (int) Math.floor(c[0]), (int) Math.floor(c[1]));
        // Reached only after the record and level resolved, so a failed lookup never marks the
        // world visited.
        reg.markVisited(name);
        doTeleport(player, target, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5,
                player.getYRot(), player.getXRot());
        return true;
    }


    /**
     * Unlike teleportTo, the base world name gets no special case and no safe-spawn search is
     * done, so the given y is used as is; local (0, 64, 0) in a world centered at (1000, 0) lands
     * at x 1000.5, y 64, z 0.5.
     */
    public static boolean teleportToLocal(ServerPlayer player, String name,
                                          double localX, double y, double localZ) {
        MinecraftServer server = player.getServer();
        if (server == null) return false;
        WorldRegistry reg = WorldRegistry.get(server);
        WorldRecord rec = reg.lookup(name);
        if (rec == null) {
            LOGGER.warn("[DarknessCore] teleportToLocal('{}'): no such world.", name);
            return false;
        }
        ServerLevel target = server.getLevel(
                ResourceKey.create(Registries.DIMENSION, rec.hostDimension));
        if (target == null) {
            LOGGER.warn("[DarknessCore] teleportToLocal('{}'): host dimension {} is not loaded.",
                    name, rec.hostDimension);
            return false;
        }
        double[] c = WorldRegistry.centerOf(rec);
        reg.markVisited(name);
        doTeleport(player, target, c[0] + localX + 0.5, y, c[1] + localZ + 0.5,
                player.getYRot(), player.getXRot());
        return true;
    }

    // --- Coordinate helpers ---


    public static double[] localToWorld(MinecraftServer server, String name,
                                        double localX, double localZ) {
        // Returns null for an unknown name; otherwise center plus offset, without the 0.5 block
        // centering that the teleport methods add.
        WorldRecord rec = WorldRegistry.get(server).lookup(name);
        if (rec == null) return null;
        double[] c = WorldRegistry.centerOf(rec);
        return new double[] { c[0] + localX, c[1] + localZ };
    }


    public static boolean warp(ServerPlayer player, String destEarthName) {
        MinecraftServer server = player.getServer();
        if (server == null) return false;
        WorldRegistry reg = WorldRegistry.get(server);

        double destCenterX, destCenterZ;
        ServerLevel destLevel;
        // Same base-world special case as teleportTo: cell 0's center in the base level, matched
        // case-insensitively.
        if (destEarthName.equalsIgnoreCase(MultiverseConfig.baseWorldName)) {
            destCenterX = GridMath.centerX(0, MultiverseConfig.cellSize, MultiverseConfig.gridOriginX);
            destCenterZ = GridMath.centerZ(0, MultiverseConfig.cellSize, MultiverseConfig.gridOriginZ);
            destLevel = baseLevel(server);
        } else {
            WorldRecord dest = reg.lookup(destEarthName);
            if (dest == null) {
                LOGGER.warn("[DarknessCore] warp: no Earth named '{}'.", destEarthName);
                return false;
            }
            double[] c = WorldRegistry.centerOf(dest);
            destCenterX = c[0];
            destCenterZ = c[1];
            destLevel = server.getLevel(
                    ResourceKey.create(Registries.DIMENSION, dest.hostDimension));
            if (destLevel == null) {
                LOGGER.warn("[DarknessCore] warp: host dimension {} for '{}' is not loaded.",
                        dest.hostDimension, destEarthName);
                return false;
            }
        }

        double tx, tz, ty;
        if (mirrorEnabled(player)) {
            long cellSize = MultiverseConfig.cellSize;
            long ox = MultiverseConfig.gridOriginX;
            long oz = MultiverseConfig.gridOriginZ;
            // The source cell comes from the player's absolute coordinates on the grid, whichever
            // world they stand in; the local offset is measured from that cell's center. With a
            // mirror scale of 0.5, a player 100 blocks east of their cell center arrives 50 blocks
            // east of the destination center.
            int col = GridMath.colOf(player.getX(), cellSize, ox);
            int row = GridMath.rowOf(player.getZ(), cellSize, oz);
            double localX = player.getX() - GridMath.centerX(col, cellSize, ox);
            double localZ = player.getZ() - GridMath.centerZ(row, cellSize, oz);
            double scale = MultiverseConfig.mirrorScale;
            tx = destCenterX + localX * scale;
            tz = destCenterZ + localZ * scale;

            // x and z stay at the mirrored point unless the safe-spawn search settled on another
            // column, whose height it found. With safe ground off, the player keeps their current height.
            if (safeGroundEnabled(player)) {
                int bx = (int) Math.floor(tx), bz = (int) Math.floor(tz);
                BlockPos spawn = findSafeSpawn(destLevel, bx, bz);
                if (spawn.getX() != bx || spawn.getZ() != bz) {
                    tx = spawn.getX() + 0.5;
                    tz = spawn.getZ() + 0.5;
                }
                ty = spawn.getY();
            } else {
                ty = player.getY();
            }
        } else {
            // x and z are the column the safe-spawn search settled on near the destination center.
            BlockPos spawn = findSafeSpawn(destLevel, (int) Math.floor(destCenterX), (int) Math.floor(destCenterZ));
            tx = spawn.getX() + 0.5;
            tz = spawn.getZ() + 0.5;
            ty = spawn.getY();
        }
        // Yaw and pitch are passed through, so the player keeps facing the same way.
        doTeleport(player, destLevel, tx, ty, tz, player.getYRot(), player.getXRot());
        return true;
    }

    /**
     * The game rule, read from the player's current level, takes precedence; the config default
     * applies only while the rule is not registered.
     */
    private static boolean mirrorEnabled(ServerPlayer player) {
        if (DarknessGameRules.MIRROR_COORDS != null) {
            return player.level().getGameRules().getBoolean(DarknessGameRules.MIRROR_COORDS);
        }
        return MultiverseConfig.mirrorCoordsDefault;
    }

    private static boolean safeGroundEnabled(ServerPlayer player) {
        if (DarknessGameRules.SAFE_GROUND != null) {
            return player.level().getGameRules().getBoolean(DarknessGameRules.SAFE_GROUND);
        }
        return MultiverseConfig.safeGroundDefault;
    }

    /**
     * Falls back to the overworld when the configured base host dimension is not loaded, so
     * callers always get a level.
     */
    private static ServerLevel baseLevel(MinecraftServer server) {
        ServerLevel lvl = server.getLevel(
                ResourceKey.create(Registries.DIMENSION, MultiverseConfig.baseWorldHost));
        return lvl != null ? lvl : server.overworld();
    }


    /**
     * Respawn point is the safe spot near cell 0's center in the base level, with angle 0, forced,
     * and no message sent.
     */
    public static void setRespawnToBaseWorld(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) return;
        ServerLevel base = baseLevel(server);
        double cx = GridMath.centerX(0, MultiverseConfig.cellSize, MultiverseConfig.gridOriginX);
        double cz = GridMath.centerZ(0, MultiverseConfig.cellSize, MultiverseConfig.gridOriginZ);
        BlockPos spawn = findSafeSpawn(base, (int) Math.floor(cx), (int) Math.floor(cz));
        player.setRespawnPosition(base.dimension(), spawn, 0.0f, true, false);
    }


    public static String worldNameAt(ServerLevel level, double x, double z) {
        // Asks the registry which record covers (x, z) in this level's dimension; null when none
        // does.
        WorldRecord rec = WorldRegistry.get(level).slabAt(level.dimension().location(), x, z);
        return rec == null ? null : rec.name;
    }


    public static int borderOf(MinecraftServer server, String name) {
        WorldRecord rec = WorldRegistry.get(server).lookup(name);
        // -1 marks an unknown world.
        return rec == null ? -1 : rec.getBorderRadius();
    }

    // --- Internals ---

    private static void doTeleport(ServerPlayer player, ServerLevel target,
                                   double x, double y, double z, float yRot, float xRot) {
        // Empty relatives = absolute position and rotation.
        player.teleportTo(target, x, y, z, Collections.emptySet(), yRot, xRot);
    }

    /**
     * Works in two phases: predicted terrain from the chunk generator picks a dry column near (x,
     * z), then real blocks in that column are scanned for a standing spot.
     */
    private static BlockPos findSafeSpawn(ServerLevel level, int x, int z) {
        int seaLevel = level.getSeaLevel();
        ChunkGenerator gen = level.getChunkSource().getGenerator();
        RandomState rs = level.getChunkSource().randomState();

        int landX = x, landZ = z;
        boolean foundLand = false;
        final int step = 8;
        final int maxRadius = 256;
        find:
        for (int r = 0; r <= maxRadius; r += step) {
            for (int dx = -r; dx <= r; dx += step) {
                for (int dz = -r; dz <= r; dz += step) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue; // outer ring only
                    int px = x + dx, pz = z + dz;
                    // getBaseHeight predicts height from the generator, without needing the chunk
                    // to exist, so the wide search does not load chunks.
                    int floor = gen.getBaseHeight(px, pz,
                            Heightmap.Types.OCEAN_FLOOR_WG, level, rs);
                    if (floor >= seaLevel) {
                        landX = px;
                        landZ = pz;
                        foundLand = true;
                        break find;
                    }
                }
            }
        }
        // With no land within 256 blocks, as in open ocean, the original column is kept.
        int cx = foundLand ? landX : x;
        int cz = foundLand ? landZ : z;
        // Loads or generates the chosen chunk so the height and block reads below see real
        // terrain; cx >> 4 floors negatives, so -1 maps to chunk -1.
        level.getChunk(cx >> 4, cz >> 4);

        // Keeping y from one above the bottom to two below the top keeps feet.below() and
        // feet.above() inside the world.
        int maxY = level.getMaxBuildHeight() - 2;
        int minY = level.getMinBuildHeight() + 1;
        int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, cx, cz);
        int y = Math.max(minY, Math.min(surface, maxY));

        // Tries at most 16 heights upward from the surface for solid, dry ground with air at feet
        // and head; water at the ground or feet is rejected.
        for (int i = 0; i < 16 && y < maxY; i++, y++) {
            BlockPos feet = new BlockPos(cx, y, cz);
            BlockPos ground = feet.below();
            boolean groundOk = level.getBlockState(ground).blocksMotion()
                    && level.getFluidState(ground).isEmpty();
            boolean feetOk = level.getBlockState(feet).isAir()
                    && level.getFluidState(feet).isEmpty();
            boolean headOk = level.getBlockState(feet.above()).isAir();
            if (groundOk && feetOk && headOk) return feet;
        }
        // When none of the 16 heights fit, the surface height is returned without checks.
        return new BlockPos(cx, Math.max(surface, minY), cz);
    }
}
