// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** Stand-in: the only client is the local one; a payload sent to its player goes through bytes to the handler. */
public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        Minecraft mc = Minecraft.getInstance();
        // Any player other than the local client's own is silently skipped, whereas NeoForge sends
        // the payload over that player's connection.
        if (mc == null || mc.player == null || !mc.player.getUUID().equals(player.getUUID())) return;
        deliver(mc, payload);
        for (CustomPacketPayload p : more) deliver(mc, p);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... more) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (ServerPlayer p : server.getPlayerList().getPlayers()) sendToPlayer(p, payload, more);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(Minecraft mc, CustomPacketPayload payload) {
        PayloadRegistrar.Entry entry = PayloadRegistrar.TO_CLIENT.get(payload.type().id());
        if (entry == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf();
        entry.codec().encode(out, payload);
        CustomPacketPayload decoded = (CustomPacketPayload) entry.codec().decode(new RegistryFriendlyByteBuf(out.toByteArray()));
        entry.handler().handle(decoded, new IPayloadContext() {
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                CompletableFuture<Void> f = new CompletableFuture<>();
                mc.execute(() -> { task.run(); f.complete(null); });
                return f;
            }
        });
    }
}
