package net.mcreator.darknesscore;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers the {@link TickZonePayload} custom packet. Listens on the MOD bus.
 * The client handler stores the received zone list in {@link ClientTickZones}.
 */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.MOD)
public final class TickNetwork {

    private TickNetwork() {}

    @SubscribeEvent
    public static void onRegister(RegisterPayloadHandlersEvent e) {
        // optional(): clients without this channel can still connect.
        PayloadRegistrar registrar = e.registrar("1").optional();
        registrar.playToClient(
                TickZonePayload.TYPE,
                TickZonePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientTickZones.update(payload.zones())));
    }
}
