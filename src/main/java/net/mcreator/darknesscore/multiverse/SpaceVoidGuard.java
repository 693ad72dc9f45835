package net.mcreator.darknesscore.multiverse;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Cancels vanilla {@code out_of_world} damage for entities in one of this mod's
 * dimensions whose position lies on a registered "space" slab, so falling below
 * such a slab does not kill them.
 */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.GAME)
public final class SpaceVoidGuard {
    private SpaceVoidGuard() {}

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Only the vanilla void/fall-out damage.
        if (!event.getSource().is(DamageTypes.FELL_OUT_OF_WORLD)) return;

        LivingEntity entity = event.getEntity();
        Level level = entity.level();
        // Only inside this mod's dimensions (the slab terrain lives there).
        if (!level.dimension().location().getNamespace().equals("darknesscore")) return;

        WorldRegistry reg = MultiverseHooks.registry();
        // Without a registry no slab can be looked up, so the void damage goes through unchanged.
        if (reg == null) return;

        // The cell comes from block X/Z; a null result covers both an empty cell and a slab hosted
        // in another dimension.
        WorldRecord rec = reg.slabAt(level.dimension().location(), entity.getBlockX(), entity.getBlockZ());
        // Terrain type is stored lowercase, so the lowercase literal is the only form that
        // matches.
        if (rec != null && "space".equals(rec.getTerrainType())) {
            event.setCanceled(true);   // no void death over a "space" slab
        }
    }
}
