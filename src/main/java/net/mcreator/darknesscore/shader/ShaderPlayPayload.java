/*
 * Carries one shader play request across the network: a stop flag, a loop count, a list of preset
 * names, a list of tick values and two shake integers. TYPE names the payload, and STREAM_CODEC
 * converts it to bytes and back.
 */
package net.mcreator.darknesscore.shader;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Play a shader sequence built from presets, or stop the current one. */
public record ShaderPlayPayload(boolean stop, int loops, List<String> presets, List<Integer> ticks,
                                int shakeStrength, int shakeTicks) implements CustomPacketPayload {
    public static final Type<ShaderPlayPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("darknesscore", "shader_play"));

    /**
     * composite writes and reads the six fields in exactly this order, so both sides must agree on
     * it. Each int travels as a var-int, and each list is prefixed with its length.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ShaderPlayPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ShaderPlayPayload::stop,
            ByteBufCodecs.VAR_INT, ShaderPlayPayload::loops,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), ShaderPlayPayload::presets,
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list()), ShaderPlayPayload::ticks,
            ByteBufCodecs.VAR_INT, ShaderPlayPayload::shakeStrength,
            ByteBufCodecs.VAR_INT, ShaderPlayPayload::shakeTicks,
            ShaderPlayPayload::new);

    @Override
    public Type<ShaderPlayPayload> type() { return TYPE; }
}
