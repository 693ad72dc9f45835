/*
 * Adds four lines to the left column of the debug overlay on the client: a blank separator, the
 * world name, the grid cell with its index and its rounded offset from the cell centre, and the
 * dimension tagged by namespace. The cell comes from the local player's position, using GridMath
 * and the MultiverseConfig grid values. The world name needs the integrated server, so it only
 * resolves in singleplayer.
 */
package net.mcreator.darknesscore.multiverse;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;

/**
 * F3 overlay lines: current world, grid cell and its offset from the cell centre, and dimension.
 */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class DarknessDebugHud {

    private static final String PREFIX = "\u00A75";

    private DarknessDebugHud() {}

    @SubscribeEvent
    public static void onDebugText(CustomizeGuiOverlayEvent.DebugText event) {
        Player p = Minecraft.getInstance().player;
        // Before a world is joined there is no local player, so no lines are added.
        if (p == null) return;

        double x = p.getX(), z = p.getZ();
        int col = GridMath.colOf(x, MultiverseConfig.cellSize, MultiverseConfig.gridOriginX);
        int row = GridMath.rowOf(z, MultiverseConfig.cellSize, MultiverseConfig.gridOriginZ);
        double cx = GridMath.centerX(col, MultiverseConfig.cellSize, MultiverseConfig.gridOriginX);
        double cz = GridMath.centerZ(row, MultiverseConfig.cellSize, MultiverseConfig.gridOriginZ);
        // Offset from the cell centre, rounded; e.g. x 130.6 with a centre of 128.0 gives dx =
        // round(2.6) = 3.
        long dx = Math.round(x - cx);
        long dz = Math.round(z - cz);
        int index = GridMath.cellToIndex(col, row);
        ResourceLocation dim = p.level().dimension().location();
        String world = resolveWorldName(p, dim, x, z);
        // Only the darknesscore namespace counts as Darkness Core; any other dimension is labelled
        // foreign.
        boolean darknessDim = dim.getNamespace().equals("darknesscore");

        event.getLeft().add("");
        event.getLeft().add(PREFIX + "[darkness] world: " + world);
        event.getLeft().add(PREFIX + "[darkness] cell [" + col + ", " + row + "]  index " + index
                + "  (dx " + dx + ", dz " + dz + ")");
        event.getLeft().add(PREFIX + "[darkness] dim: " + dim
                + (darknessDim ? " \u00A7a(Darkness Core)" : " \u00A7c(foreign)"));
    }

    /**
     * Asks the registry for the slab at this position and swallows any exception. Without a slab,
     * only cell (0,0) of the base world host gets the base world name, and other cells show a
     * dash.
     */
    private static String resolveWorldName(Player p, ResourceLocation dim, double x, double z) {
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        if (server != null) {
            try {
                WorldRecord rec = WorldRegistry.get(server).slabAt(dim, x, z);
                if (rec != null) return rec.name;
            } catch (Exception ignored) {}

            boolean inBaseHost = dim.equals(MultiverseConfig.baseWorldHost);
            int col = GridMath.colOf(x, MultiverseConfig.cellSize, MultiverseConfig.gridOriginX);
            int row = GridMath.rowOf(z, MultiverseConfig.cellSize, MultiverseConfig.gridOriginZ);
            if (inBaseHost && col == 0 && row == 0) return MultiverseConfig.baseWorldName;
            return "—";
        }
        return "(singleplayer only)";
    }
}
