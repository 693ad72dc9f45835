/*
 * Cancels dimension travel out of darknesscore dimensions into any other namespace when
 * sealEarthDimensions is set. Travel within the darknesscore namespace is left alone, as is travel
 * from cell (0,0) of the base world host. A player who is stopped gets a portal cooldown and an
 * action-bar message.
 */
package net.mcreator.darknesscore.multiverse;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

/**
 * When {@code sealEarthDimensions} is on, cancels travel from a Darknesscore dimension to any
 * non-Darknesscore dimension, except from the base cell of the base world's host dimension.
 */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.GAME)
public final class DarknessPortalGuard {

    private DarknessPortalGuard() {}

    @SubscribeEvent
    public static void onTravel(EntityTravelToDimensionEvent event) {
        if (!MultiverseConfig.sealEarthDimensions) return;
        Entity entity = event.getEntity();
        ResourceLocation from = entity.level().dimension().location();

        if (!from.getNamespace().equals("darknesscore")) return;

        ResourceLocation to = event.getDimension().location();

        // Moves between darknesscore dimensions are never blocked.
        if (to.getNamespace().equals("darknesscore")) return;
        if (isBaseCell(entity)) return;

        event.setCanceled(true);

        if (entity instanceof ServerPlayer player) {
            // Starting the cooldown keeps the player from retriggering the portal right away.
            player.setPortalCooldown();

            player.displayClientMessage(
                Component.literal(
                    "§bVanilla portals only work on Earth-1. Use Darkness Core travel to move between worlds."),
                true
            );
        }
    }

    private static boolean isBaseCell(Entity entity) {
        // Any dimension other than the base world host has no base cell.
        if (!entity.level().dimension().location().equals(MultiverseConfig.baseWorldHost)) return false;

        int col = GridMath.colOf(
            entity.getX(),
            MultiverseConfig.cellSize,
            MultiverseConfig.gridOriginX
        );
        int row = GridMath.rowOf(
            entity.getZ(),
            MultiverseConfig.cellSize,
            MultiverseConfig.gridOriginZ
        );

        // Only cell (0,0) counts, the same test the debug overlay uses for the base world name.
        return col == 0 && row == 0;
    }
}
