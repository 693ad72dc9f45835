/*
 * Scales gravity per slab on the server every entity tick. In darknesscore dimensions the
 * multiplier comes from the slab under the entity; elsewhere it is 1.0. Living entities carry it
 * as a transient GRAVITY attribute modifier, which is removed again at 1.0. Other entities have
 * their vertical velocity nudged while airborne instead.
 */
package net.mcreator.darknesscore.multiverse;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Per-world gravity. Living entities get a multiplicative modifier on {@code Attributes.GRAVITY};
 * other entities don't use the attribute, so they get a small per-tick velocity correction instead.
 */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.GAME)
public final class DarknessGravity {

    private DarknessGravity() {}

    private static final ResourceLocation GRAV_ID = ResourceLocation.fromNamespaceAndPath(
            "darknesscore", "slab_gravity");
    private static final double NONLIVING_BASE_G = 0.04;

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        Entity entity = event.getEntity();
        Level level = entity.level();
        if (level.isClientSide) return;
        // Only Darknesscore dimensions get per-slab gravity; elsewhere it is normal, so a modifier
        // brought along from a slab is lifted.
        double mult = level.dimension().location().getNamespace().equals("darknesscore")
                ? gravityAt(level, entity.getX(), entity.getZ()) : 1.0;

        if (entity instanceof LivingEntity living) {
            AttributeInstance attr = living.getAttribute(Attributes.GRAVITY);
            if (attr == null) return;
            if (mult == 1.0) {
                if (attr.getModifier(GRAV_ID) != null) attr.removeModifier(GRAV_ID);
            } else {
                // With ADD_MULTIPLIED_TOTAL, the amount mult - 1 scales the final value to base ×
                // mult; mult 0.5 gives -0.5, which halves gravity.
                attr.addOrUpdateTransientModifier(new AttributeModifier(
                        GRAV_ID, mult - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
            // Living entities stop here, so they never also get the velocity correction below.
            return;
        }

        if (mult != 1.0 && !entity.onGround() && !entity.isNoGravity()) {
            Vec3 dm = entity.getDeltaMovement();
            // Offsets an assumed base pull of 0.04: mult 0.5 adds 0.02 upward each tick, and mult
            // 2.0 adds 0.04 downward.
            entity.setDeltaMovement(dm.x, dm.y + (1.0 - mult) * NONLIVING_BASE_G, dm.z);
        }
    }

    private static double gravityAt(Level level, double x, double z) {
        WorldRegistry reg = MultiverseHooks.registry();
        // Without a registry or a slab at the position, the multiplier is 1.0, which lifts any
        // existing modifier.
        if (reg == null) return 1.0;
        WorldRecord rec = reg.slabAt(level.dimension().location(), x, z);
        return rec == null ? 1.0 : rec.getGravity();
    }
}
