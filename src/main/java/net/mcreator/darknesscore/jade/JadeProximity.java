package net.mcreator.darknesscore.jade;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.mcreator.darknesscore.api.DarknessCore;
import net.mcreator.darknesscore.multiverse.MultiverseConfig;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Proximity gateway: walk INTO a Jade planet sphere in the host space
 * world ({@link #SPACE_HOST}) and you're sent to that planet's surface slab.
 */
@EventBusSubscriber(modid = "darknesscore")
public final class JadeProximity {

    private JadeProximity() {}

    /** The sky world where the Jade planets orbit (enter them from here). */
    public static final ResourceLocation SPACE_HOST = ResourceLocation.parse("darknesscore:earth_type");

    /** Default trigger sphere radius. */
    public static final double TRIGGER_RADIUS = 24.0;
    /** The planet's engulf sphere = radius × this. */
    public static final double ENGULF_FACTOR = 1.0;
    /** Minimum trigger sphere radius. */
    public static final double MIN_TRIGGER = 6.0;

    /**
     * Players already sent while still inside a sphere. An entry is cleared only when they leave
     * the host world, stand in no sphere, or the teleport fails, so each entry into a sphere sends
     * them once.
     */
    private static final Set<UUID> COOLDOWN = new HashSet<>();

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Level level = player.level();
        if (level.isClientSide) return;
        // Leaving the host world clears the entry, so coming back inside a sphere sends the player
        // again.
        if (!level.dimension().location().equals(SPACE_HOST)) { COOLDOWN.remove(player.getUUID()); return; }
        if (JadePlanets.isEmpty()) return;

        Vec3 pos = player.position();
        JadePlanet hit = null;
        for (JadePlanet p : JadePlanets.all()) {
            if (!p.enabled || p.surface == null) continue;
            // The trigger radius is floored at MIN_TRIGGER, e.g. radius 4 gives 4 × 1.0 = 4,
            // raised to 6; radius 30 stays 30.
            double engulf = Math.max(p.radius * ENGULF_FACTOR, MIN_TRIGGER);
            // Squared distances avoid a square root. The first matching planet in iteration order
            // wins where spheres overlap.
            if (p.position.distanceToSqr(pos) <= engulf * engulf) { hit = p; break; }
        }
        if (hit == null) { COOLDOWN.remove(player.getUUID()); return; }

        // Send the player to the planet's surface slab, or the base world if none is set.
        String dest = hit.surface.slab != null ? hit.surface.slab : MultiverseConfig.baseWorldName;
        // Checked only after a sphere is hit, so standing inside one does not retrigger every
        // tick.
        if (COOLDOWN.contains(player.getUUID())) return;
        COOLDOWN.add(player.getUUID());
        boolean ok = DarknessCore.teleportTo(player, dest);
        if (ok) {
            player.displayClientMessage(Component.literal("Entering " + dest + "..."), true);
        } else {
            System.err.println("Planet '" + hit.id + "' could not teleport to slab '" + dest + "'");
            player.displayClientMessage(Component.literal("Could not reach slab '" + dest + "' (not registered?)"), false);
            COOLDOWN.remove(player.getUUID()); // re-arm so we retry/warn again rather than silently failing
        }
    }
}
