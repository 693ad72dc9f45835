package net.mcreator.darknesscore;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.GAME)
public final class LocalTickFreeze {

    private LocalTickFreeze() {}

    /** Mutable: a follow zone re-centres on its owner every tick. */
    private static final class Zone {
        ResourceKey<Level> dim;
        double x, y, z;
        final double radiusSq;
        final long expiry; // -1 = permanent
        final double baseSlow; // 0.0 = frozen, (0,1) = fraction of normal speed
        final UUID caster; // may be null
        final UUID follow; // non-null = re-centre on this player each tick

        Zone(ResourceKey<Level> dim, double x, double y, double z, double radius, long expiry, double baseSlow, UUID caster, UUID follow) {
            this.dim = dim; this.x = x; this.y = y; this.z = z;
            this.radiusSq = radius * radius; this.expiry = expiry;
            this.baseSlow = baseSlow; this.caster = caster; this.follow = follow;
        }
    }

    private static final List<Zone> ZONES = new ArrayList<>();

    // Fractional-tick accumulators (for non-freeze slow zones).
    private static final Map<UUID, Float> ACC = new HashMap<>();
    // Non-living entities are slowed through the level tick loop; remember their velocity.
    private static final Map<UUID, Vec3> NL_VEL = new HashMap<>();
    // A player's own fly speed, restored when the slow lifts.
    private static final Map<UUID, Float> FLY_BASE = new HashMap<>();
    // Non-living entities that actually TICKED this level tick. Their velocity changes mid-tick and is
    // picked up in onLevelPost; entities that did NOT tick must not be read (or they'd capture the
    // zeroed velocity they were held with).
    private static final Set<UUID> NL_RAN = new HashSet<>();
    // Non-living entities held in place this tick; put back at their previous position at the end.
    private static final Set<UUID> NL_HELD = new HashSet<>();

    /** Attribute modifier id for the player slow. */
    private static final ResourceLocation SLOW_ID =
            ResourceLocation.fromNamespaceAndPath("darknesscore", "tick_slow");

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent e) {
        CommandDispatcher<CommandSourceStack> d = e.getDispatcher();
        d.register(Commands.literal("darknesscore")
                .requires(s -> s.hasPermission(2))
                .then(Commands.literal("ticks")
                        .then(Commands.literal("freeze")
                                .then(Commands.argument("blocks", IntegerArgumentType.integer(1, 256))
                                        .then(Commands.argument("ticks", IntegerArgumentType.integer(0, 1_000_000))
                                                .executes(LocalTickFreeze::freeze))))
                        .then(Commands.literal("slow")
                                .then(Commands.literal("follow")
                                        .then(Commands.argument("target", EntityArgument.player())
                                                .then(Commands.argument("blocks", IntegerArgumentType.integer(1, 256))
                                                        .then(Commands.argument("speedpct", IntegerArgumentType.integer(1, 99))
                                                                .then(Commands.argument("ticks", IntegerArgumentType.integer(0, 1_000_000))
                                                                        .executes(LocalTickFreeze::slowFollow))))))
                                .then(Commands.literal("at")
                                        .then(Commands.argument("pos", Vec3Argument.vec3())
                                                .then(Commands.argument("blocks", IntegerArgumentType.integer(1, 256))
                                                        .then(Commands.argument("speedpct", IntegerArgumentType.integer(1, 99))
                                                                .then(Commands.argument("ticks", IntegerArgumentType.integer(0, 1_000_000))
                                                                        .executes(LocalTickFreeze::slowAt)))))))
                        .then(Commands.literal("unfreeze").executes(LocalTickFreeze::clearAll))
                        .then(Commands.literal("debug").executes(LocalTickFreeze::debugCmd))));
    }

    private static void say(CommandSourceStack src, String msg) {
        src.sendSuccess(() -> Component.literal(msg), false);
    }

    /**
     * Freeze zone centred on the command source's position at the moment of the call; it never
     * moves afterwards. A tick count of 0 makes it permanent (expiry -1) until unfreeze.
     */
    private static int freeze(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        int blocks = IntegerArgumentType.getInteger(ctx, "blocks");
        int ticks = IntegerArgumentType.getInteger(ctx, "ticks");
        Vec3 p = src.getPosition();
        Level lvl = src.getLevel();
        // Expiry is absolute game time in this dimension, e.g. game time 5000 plus 200 ticks
        // expires at 5000 + 200 = 5200.
        long expiry = ticks <= 0 ? -1 : lvl.getGameTime() + ticks;
        ZONES.add(new Zone(lvl.dimension(), p.x, p.y, p.z, blocks, expiry, 0.0, null, null));
        say(src, "Froze everything in a " + blocks + "-block radius" + (ticks <= 0 ? " until cleared." : " for " + ticks + " ticks."));
        return 1;
    }

    /** Admin command: a slow field that follows the target player (and affects them too). */
    private static int slowFollow(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
        int blocks = IntegerArgumentType.getInteger(ctx, "blocks");
        int pct = IntegerArgumentType.getInteger(ctx, "speedpct");
        int ticks = IntegerArgumentType.getInteger(ctx, "ticks");
        startSlow(target, blocks, pct, ticks);
        say(src, "Slow field follows " + target.getName().getString() + " - everything inside (incl. them) at " + pct + "%" + (ticks <= 0 ? " until stopped." : " for " + ticks + " ticks."));
        return 1;
    }

    /** Admin command: a fixed slow field at a world position. */
    private static int slowAt(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        Vec3 pos = Vec3Argument.getVec3(ctx, "pos");
        int blocks = IntegerArgumentType.getInteger(ctx, "blocks");
        int pct = IntegerArgumentType.getInteger(ctx, "speedpct");
        int ticks = IntegerArgumentType.getInteger(ctx, "ticks");
        Level lvl = src.getLevel();
        long expiry = ticks <= 0 ? -1 : lvl.getGameTime() + ticks;
        // Percent becomes the fraction of normal speed: 25 becomes 0.25, so entities inside
        // advance about one tick in four.
        ZONES.add(new Zone(lvl.dimension(), pos.x, pos.y, pos.z, blocks, expiry, pct / 100.0, null, null));
        say(src, "Slowed a " + blocks + "-block radius to " + pct + "%" + (ticks <= 0 ? " until cleared." : " for " + ticks + " ticks."));
        return 1;
    }

    /** Diagnostic: list every zone and count living / non-living entities inside its radius. */
    private static int debugCmd(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        if (src.getServer() == null) return 0;
        if (ZONES.isEmpty()) { src.sendSuccess(() -> Component.literal("[ticks] no active zones"), false); return 1; }
        StringBuilder sb = new StringBuilder("[ticks] " + ZONES.size() + " zone(s):");
        int i = 1;
        for (Zone zn : ZONES) {
            Level lvl = src.getServer().getLevel(zn.dim);
            int living = 0, nonliving = 0;
            if (lvl != null) {
                // Radius is stored squared, so take the root once to build the bounding box. The
                // box is only a coarse filter; the distance check below keeps the true sphere.
                double r = Math.sqrt(zn.radiusSq);
                AABB box = new AABB(zn.x - r, zn.y - r, zn.z - r, zn.x + r, zn.y + r, zn.z + r);
                for (Entity en : lvl.getEntitiesOfClass(Entity.class, box, e -> true)) {
                    double dx = en.getX() - zn.x, dy = en.getY() - zn.y, dz = en.getZ() - zn.z;
                    if (dx * dx + dy * dy + dz * dz > zn.radiusSq) continue;
                    if (en instanceof LivingEntity) living++; else nonliving++;
                }
            }
            String kind = zn.follow != null ? "follow" : (zn.baseSlow <= 0.0 ? "freeze" : "static-slow");
            sb.append("\n  #").append(i++).append(' ').append(kind).append("  slow=").append(String.format("%.2f", zn.baseSlow))
              .append("  r=").append((int) Math.sqrt(zn.radiusSq))
              .append("  inside: ").append(living).append(" living / ").append(nonliving).append(" non-living");
        }
        sb.append("\n  non-living currently controlled: ").append(NL_VEL.size());
        String out = sb.toString();
        src.sendSuccess(() -> Component.literal(out), false);
        return 1;
    }

    /**
     * Only the zones and accumulators are dropped here. Tracked non-living entities get their
     * velocity back in the next onLevelPost, and clients are told in the next onServerTick.
     */
    private static int clearAll(CommandContext<CommandSourceStack> ctx) {
        int n = ZONES.size();
        ZONES.clear();
        ACC.clear();
        // Clearing follow zones must lift the owners' slow too — iterate online players.
        if (ctx.getSource().getServer() != null) {
            for (ServerPlayer pl : ctx.getSource().getServer().getPlayerList().getPlayers())
                clearSlow(pl);
        }
        say(ctx.getSource(), "Cleared all tick zones (" + n + ").");
        return 1;
    }

    // ---- Public API for other effects --------------------------------------

    /** Put a slow field around {@code owner} that follows them until stop/expiry. */
    public static void startSlow(Player owner, int blocks, int speedpct, int ticks) {
        if (owner == null || owner.level().isClientSide()) return;
        // Remove any earlier follow zone first, so an owner never has two follow zones stacked.
        stopSlow(owner); // one follow zone per owner
        Level lvl = owner.level();
        long expiry = ticks <= 0 ? -1 : lvl.getGameTime() + ticks;
        // Clamped to [0, 0.99] because this API takes any int. 0 gives a full freeze, and the
        // upper bound keeps the zone below 1.0 so it still counts as slowed.
        double slow = Math.max(0.0, Math.min(0.99, speedpct / 100.0));
        ZONES.add(new Zone(lvl.dimension(), owner.getX(), owner.getY(), owner.getZ(),
                blocks, expiry, slow, null, owner.getUUID()));
    }

    /** Lift the slow field started by {@code owner}. */
    public static void stopSlow(Player owner) {
        if (owner == null) return;
        UUID id = owner.getUUID();
        ZONES.removeIf(zn -> id.equals(zn.follow));
        clearSlow(owner);
    }

    // ---- Speed control -----------------------------------------------------

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre e) {
        Entity ent = e.getEntity();
        if (ent.level().isClientSide()) return;
        UUID id = ent.getUUID();
        // With no zones left, drop this entity's accumulator and lift any player slow on every
        // tick. This also catches players the clearing paths missed.
        if (ZONES.isEmpty()) { ACC.remove(id); if (ent instanceof Player pz) clearSlow(pz); return; }
        double factor = effectiveSlow(ent);

        // Players: scale their speed attributes (move/jump/gravity + fly) by the factor;
        // their tick itself is never cancelled.
        if (ent instanceof Player p) {
            // The player tick is not cancelled here, because players are slowed only through
            // attributes and fly speed.
            applyPlayerSlow(p, factor);
            return;
        }
        // Non-living entities are held through onLevelPre/onLevelPost (their own accumulator step).
        if (!(ent instanceof LivingEntity)) return;

        // Not slowed: run normally and drop accumulator state.
        if (factor >= 1.0) { ACC.remove(id); return; }
        // Fully frozen: skip the tick.
        if (factor <= 0.0) { e.setCanceled(true); return; }
        // Partial slow: skip the tick on most ticks (accumulator), appearing slower.
        float acc = ACC.getOrDefault(id, 0f) + (float) factor;
        if (acc >= 1f) { ACC.put(id, acc - 1f); }
        else { ACC.put(id, acc); e.setCanceled(true); }
    }

    /** Combined slow factor for an entity: 1.0 = normal, (0,1) = slowed, 0 = frozen, lowest wins. */
    private static double effectiveSlow(Entity ent) {
        ResourceKey<Level> dim = ent.level().dimension();
        double x = ent.getX(), y = ent.getY(), z = ent.getZ();
        double best = 1.0;
        for (Zone zn : ZONES) {
            if (!zn.dim.equals(dim)) continue;
            double dx = x - zn.x, dy = y - zn.y, dz = z - zn.z;
            if (dx * dx + dy * dy + dz * dz > zn.radiusSq) continue;
            if (zn.baseSlow < best) best = zn.baseSlow;
        }
        return best;
    }

    // ---- Non-living entity speed (projectiles, items, vehicles, ...) --------------------
    // On ticks that run, the stored velocity is put back so vanilla advances the entity; on skipped
    // ticks the velocity is zeroed and the entity is held at its previous position.

    @SubscribeEvent
    public static void onLevelPre(LevelTickEvent.Pre e) {
        // Both sets are cleared before the early return. That way an onLevelPost after the last
        // zone is gone sees neither set and releases every entity still in NL_VEL.
        NL_RAN.clear(); NL_HELD.clear();
        Level lvl = e.getLevel();
        if (lvl.isClientSide() || ZONES.isEmpty()) return; // all cleared: onLevelPost restores tracked

        ResourceKey<Level> dim = lvl.dimension();
        // A set, so an entity inside two overlapping zones is handled once per tick. Living
        // entities are excluded because onEntityTick covers them.
        Set<Entity> candidates = new HashSet<>();
        for (Zone zn : ZONES) {
            if (!zn.dim.equals(dim)) continue;
            double r = Math.sqrt(zn.radiusSq);
            AABB box = new AABB(zn.x - r, zn.y - r, zn.z - r, zn.x + r, zn.y + r, zn.z + r);
            candidates.addAll(lvl.getEntitiesOfClass(Entity.class, box,
                    en -> !(en instanceof LivingEntity)));
        }
        for (Entity ent : candidates) {
            double f = effectiveSlow(ent);
            if (f >= 1.0) continue; // unslowed: vanilla ticks it normally this pass
            UUID id = ent.getUUID();
            // Capture the velocity only on the first slowed tick. Later ticks must not overwrite
            // it, because a held entity's current delta is the zero set below.
            if (!NL_VEL.containsKey(id)) NL_VEL.put(id, ent.getDeltaMovement()); // adopt
            boolean run;
            if (f <= 0.0) run = false;      // frozen: never runs
            else {
                float acc = ACC.getOrDefault(id, 0f) + (float) f;
                if (acc >= 1f) { ACC.put(id, acc - 1f); run = true; }
                else { ACC.put(id, acc); run = false; }
            }
            if (run) { ent.setDeltaMovement(NL_VEL.get(id)); NL_RAN.add(id); } // let vanilla tick it
            else { ent.setDeltaMovement(Vec3.ZERO); NL_HELD.add(id); }        // skip: hold at current spot
        }
    }

    @SubscribeEvent
    public static void onLevelPost(LevelTickEvent.Post e) {
        Level lvl = e.getLevel();
        if (lvl.isClientSide()) return;
        if (NL_VEL.isEmpty() && NL_RAN.isEmpty() && NL_HELD.isEmpty()) return;
        // Client levels were rejected above, so this level is the server's ServerLevel.
        ServerLevel sl = (ServerLevel) lvl;
        // A natural tick changes the velocity (gravity/drag); remember the result as the next tick's
        // delta. Only entities that actually ticked (NL_RAN) are read — skipped frames keep their stored
        // delta (reading the held Vec3.ZERO here would poison the capture permanently).
        for (UUID id : NL_RAN) {
            Entity ent = sl.getEntity(id);
            if (ent != null) NL_VEL.put(id, ent.getDeltaMovement());
        }
        // Entities held this pass go back to their previous-tick position with zero velocity.
        for (UUID id : NL_HELD) {
            Entity ent = sl.getEntity(id);
            // Resetting to xOld/yOld/zOld undoes any movement vanilla applied this tick, for
            // example from pushes or a zero-delta move.
            if (ent != null) { ent.setPos(ent.xOld, ent.yOld, ent.zOld); ent.setDeltaMovement(Vec3.ZERO); }
        }
        // Entities no longer slowed (neither ran nor held this pass) get their stored velocity back
        // and are released.
        Iterator<Map.Entry<UUID, Vec3>> it = NL_VEL.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Vec3> en = it.next();
            UUID id = en.getKey();
            if (NL_RAN.contains(id) || NL_HELD.contains(id)) continue; // still inside a zone
            Entity ent = sl.getEntity(id);
            // An entity not found in this level keeps its entry while another level holds it, and
            // is retried on a later pass; a removed one is dropped.
            if (ent == null) {
                boolean elsewhere = false;
                for (ServerLevel other : sl.getServer().getAllLevels()) elsewhere |= other.getEntity(id) != null;
                if (!elsewhere) { ACC.remove(id); it.remove(); }
                continue;
            }
            ent.setDeltaMovement(en.getValue());
            // Clear the fractional accumulator so a slowed entity doesn't resume mid-fraction.
            ACC.remove(id);
            it.remove();
        }
    }

    // ---- Attribute modifier management -------------------------------------

    private static void applyPlayerSlow(Player p, double factor) {
        // Factors of 0.98 and up count as unslowed, so a near-normal field does not keep
        // re-applying modifiers.
        if (factor >= 0.98) { clearSlow(p); return; }  // not slowed (small hysteresis)
        // A freeze stays at 0. Partial slows never go below 0.05, e.g. a factor of 0.01 becomes
        // 0.05.
        double eff = factor <= 0.0 ? 0.0 : Math.max(0.05, factor); // floor for partial slows
        // ADD_MULTIPLIED_TOTAL multiplies the final value by (1 + amount). With eff 0.25, amount
        // is -0.75 and the result is 25%; with eff 0, amount is -1 and the result is 0.
        double amount = eff - 1.0; // ADD_MULTIPLIED_TOTAL -> total multiplier = eff
        setMod(p, Attributes.MOVEMENT_SPEED, amount);
        setMod(p, Attributes.JUMP_STRENGTH, amount);
        setMod(p, Attributes.GRAVITY, amount);
        // Fly speed is NOT an attribute: scale it from the player's own base.
        float base = FLY_BASE.computeIfAbsent(p.getUUID(), k -> p.getAbilities().getFlyingSpeed());
        float target = (float) (base * eff);
        if (p.getAbilities().getFlyingSpeed() != target) {
            p.getAbilities().setFlyingSpeed(target);
            // Abilities are not synced by the attribute system, so push them to the client
            // explicitly.
            if (p instanceof ServerPlayer sp) sp.onUpdateAbilities();
        }
    }

    private static void setMod(Player p, Holder<Attribute> which, double amount) {
        AttributeInstance ai = p.getAttribute(which);
        if (ai == null) return;
        // Remove the old modifier before adding, so the same id can carry a new amount every tick.
        ai.removeModifier(SLOW_ID);
        ai.addTransientModifier(new AttributeModifier(SLOW_ID, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    private static void clearSlow(Player p) {
        removeMod(p, Attributes.MOVEMENT_SPEED);
        removeMod(p, Attributes.JUMP_STRENGTH);
        removeMod(p, Attributes.GRAVITY);
        Float base = FLY_BASE.remove(p.getUUID());
        // Restore only if a base was recorded. Players that were never slowed keep their own fly
        // speed.
        if (base != null && p.getAbilities().getFlyingSpeed() != base) {
            p.getAbilities().setFlyingSpeed(base);
            if (p instanceof ServerPlayer sp) sp.onUpdateAbilities();
        }
    }

    private static void removeMod(Player p, Holder<Attribute> which) {
        AttributeInstance ai = p.getAttribute(which);
        if (ai != null) ai.removeModifier(SLOW_ID);
    }

    /**
     * True while the last broadcast carried zones. It lets the empty-zone path clear players and
     * send one empty payload, then stay idle.
     */
    private static boolean wasActive = false;

    /** Timed-zone expiry + follow movement + live broadcast, once per server tick. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post e) {
        MinecraftServer server = e.getServer();
        if (ZONES.isEmpty()) {
            if (wasActive) {
                ACC.clear();
                for (ServerPlayer pl : server.getPlayerList().getPlayers()) clearSlow(pl);
                PacketDistributor.sendToAllPlayers(new TickZonePayload(List.of()));
                wasActive = false;
            }
            return; // nothing active: zero per-tick cost
        }

        // Follow zones re-centre on their owner and drop when the owner leaves.
        Iterator<Zone> it = ZONES.iterator();
        while (it.hasNext()) {
            Zone zn = it.next();
            if (zn.follow == null) continue;
            ServerPlayer owner = server.getPlayerList().getPlayer(zn.follow);
            // A follow zone whose owner is no longer online is dropped.
            if (owner == null) { it.remove(); continue; }
            // The dimension is updated too, so the field follows its owner through dimension
            // changes.
            zn.dim = owner.level().dimension();
            zn.x = owner.getX(); zn.y = owner.getY(); zn.z = owner.getZ();
        }

        // Timed zones expire and are cleared.
        ZONES.removeIf(zone -> {
            if (zone.expiry < 0) return false;
            Level lvl = server.getLevel(zone.dim);
            // Expiry is compared with the game time of the zone's current dimension. A zone whose
            // level is not loaded is kept.
            return lvl != null && lvl.getGameTime() >= zone.expiry;
        });
        if (ZONES.isEmpty()) {
            ACC.clear();
            for (ServerPlayer pl : server.getPlayerList().getPlayers()) clearSlow(pl);
            PacketDistributor.sendToAllPlayers(new TickZonePayload(List.of()));
            wasActive = false;
            return;
        }
        // Broadcast the live zone set so clients draw the fields.
        List<TickZoneData> snapshot = new ArrayList<>(ZONES.size());
        for (Zone zn : ZONES) snapshot.add(new TickZoneData(zn.dim.location(), zn.x, zn.y, zn.z, Math.sqrt(zn.radiusSq), zn.baseSlow));
        // The full zone list goes to every player on every tick while any zone exists.
        PacketDistributor.sendToAllPlayers(new TickZonePayload(snapshot));
        wasActive = true;
    }
}
