package net.mcreator.darknesscore.multiverse;

import net.mcreator.darknesscore.api.DarknessCore;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Auto-arrival into the base world on login, on respawn and on entering the vanilla overworld,
 * gated by the {@code darknesscoreAutoTransfer} gamerule.
 */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.GAME)
public final class DarknessJoinHandler {

    private DarknessJoinHandler() {}

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only a login may also set the respawn point; a respawn only transfers.
        handle(event.getEntity(), true);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        handle(event.getEntity(), false);
    }

    /** A player arriving in the vanilla overworld is transferred to the base world. */
    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!DarknessGameRules.autoTransfer(sp.getServer())) return; // opt-out via gamerule
        // Compares the destination key, so only arrivals in the vanilla overworld are redirected.
        if (!event.getTo().equals(Level.OVERWORLD)) return;          // only arrivals in the overworld
        DarknessCore.teleportTo(sp, MultiverseConfig.baseWorldName);
    }

    /**
     * Shared by login and respawn. A player who respawns in the overworld is sent on to the base
     * world as well.
     */
    private static void handle(Player player, boolean login) {
        if (!(player instanceof ServerPlayer sp)) return;
        if (!DarknessGameRules.autoTransfer(sp.getServer())) return; // opt-out via gamerule
        // Only players in the vanilla overworld are transferred.
        if (!sp.level().dimension().equals(Level.OVERWORLD)) return;
        DarknessCore.teleportTo(sp, MultiverseConfig.baseWorldName);
        // No respawn point yet on login: respawn in the base world instead of world spawn.
        if (login && sp.getRespawnPosition() == null) DarknessCore.setRespawnToBaseWorld(sp);
    }
}
