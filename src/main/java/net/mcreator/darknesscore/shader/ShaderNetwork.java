/*
 * Each received payload is decoded with its codec, then deferred onto the client main thread,
 * where ImpactPlayback.handle either stops everything or starts the shake and preset sequence.
 */
package net.mcreator.darknesscore.shader;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers this mod's network payloads. Right now that's just ShaderPlayPayload
 * (server → client: play/stop the impact-shader frame order).
 */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.MOD)
public class ShaderNetwork {

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        // playToClient registers the payload for server-to-client sending only, which is the
        // direction FxEngineCommand uses.
        registrar.playToClient(
                ShaderPlayPayload.TYPE,
                ShaderPlayPayload.STREAM_CODEC,
                ShaderNetwork::handleClient);
    }

    private static void handleClient(ShaderPlayPayload payload, IPayloadContext ctx) {
        // enqueueWork runs handle on the main thread, where the tick and render handlers read the
        // same static playback and renderer fields.
        ctx.enqueueWork(() -> ImpactPlayback.handle(payload));
    }
}
