package net.mcreator.darknesscore.multiverse;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * Ambient access to the live {@link MinecraftServer} for the Multiverse
 * subsystem, tracked via server lifecycle events. Null when no server is running.
 */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.GAME)
public final class MultiverseHooks {

    /** The currently running server, or null outside a server session. */
    public static volatile MinecraftServer SERVER;

    private MultiverseHooks() {}

    @SubscribeEvent
    public static void onStarting(ServerStartingEvent event) {
        SERVER = event.getServer();
        // Touch the registry early so it is loaded/created for this world.
        try { WorldRegistry.get(SERVER); } catch (Exception ignored) {}
    }

    @SubscribeEvent
    public static void onStopped(ServerStoppedEvent event) {
        // Cleared on stop so registry() returns null instead of reaching a stopped server.
        SERVER = null;
    }

    /** @return the {@link WorldRegistry} for the running server, or null if none. */
    public static WorldRegistry registry() {
        // Read the volatile once so the null check and the lookup use the same server.
        MinecraftServer s = SERVER;
        return s == null ? null : WorldRegistry.get(s);
    }
}
