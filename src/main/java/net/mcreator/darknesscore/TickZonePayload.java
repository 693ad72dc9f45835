/*
 * Carries the live zone list from server to clients for drawing the fields. `encode` writes a
 * VarInt count, then for each zone its dimension id and five doubles (x, y, z, radius, slow).
 * `decode` reads them back in the same order to rebuild the list; `STREAM_CODEC` joins the two.
 */
package net.mcreator.darknesscore;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Live set of tick-slow zones, server -> client, so clients can render them. */
public final class TickZonePayload implements CustomPacketPayload {

    /**
     * Server and client must both register this same id for the packet to be matched to its
     * handler.
     */
    public static final Type<TickZonePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("darknesscore", "tick_zones"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TickZonePayload> STREAM_CODEC =
            StreamCodec.of(TickZonePayload::encode, TickZonePayload::decode);

    private final List<TickZoneData> zones;

    public TickZonePayload(List<TickZoneData> zones) { this.zones = zones; }

    public List<TickZoneData> zones() { return zones; }

    private static void encode(RegistryFriendlyByteBuf buf, TickZonePayload p) {
        buf.writeVarInt(p.zones.size());
        // Each zone costs its dimension id plus five 8-byte doubles, so 40 bytes.
        for (TickZoneData z : p.zones) {
            buf.writeResourceLocation(z.dim);
            buf.writeDouble(z.x); buf.writeDouble(z.y); buf.writeDouble(z.z);
            buf.writeDouble(z.radius); buf.writeDouble(z.slow);
        }
    }

    private static TickZonePayload decode(RegistryFriendlyByteBuf buf) {
        int n = buf.readVarInt();
        List<TickZoneData> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // Java evaluates constructor arguments left to right, so the reads consume fields in
            // exactly the order `encode` wrote them.
            list.add(new TickZoneData(
                    buf.readResourceLocation(),
                    buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readDouble()));
        }
        return new TickZonePayload(list);
    }

    @Override public Type<TickZonePayload> type() { return TYPE; }
}
