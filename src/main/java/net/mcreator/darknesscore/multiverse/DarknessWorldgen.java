/*
 * Registers the custom chunk generator and biome source codecs on the mod bus, each under the id
 * darknesscore:earth.
 */
package net.mcreator.darknesscore.multiverse;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Registers the Darknesscore chunk generator + biome source. */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.MOD)
public final class DarknessWorldgen {

    private DarknessWorldgen() {}

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        // The same path can be reused without clashing because chunk generators and biome sources
        // live in separate registries; serialized dimension data names these ids as its type.
        event.register(Registries.CHUNK_GENERATOR, helper ->
                helper.register(ResourceLocation.fromNamespaceAndPath("darknesscore", "earth"),
                        EarthChunkGenerator.CODEC));
        event.register(Registries.BIOME_SOURCE, helper ->
                helper.register(ResourceLocation.fromNamespaceAndPath("darknesscore", "earth"),
                        EarthBiomeSource.CODEC));
    }
}
