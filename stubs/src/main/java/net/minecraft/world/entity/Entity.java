// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private final int id = NEXT_ID.getAndIncrement();
    protected UUID uuid = UUID.randomUUID();
    protected Level level;
    private double x, y, z;
    public double xOld, yOld, zOld;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround, removed;
    public boolean hasImpulse, hurtMarked;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private int portalCooldown;

    protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public MinecraftServer getServer() { return level == null ? null : level.getServer(); }
    /** "minecraft:pig" is named "Pig". */
    public Component getName() {
        String path = type.getId().substring(type.getId().indexOf(':') + 1).replace('_', ' ');
        return Component.literal(Character.toUpperCase(path.charAt(0)) + path.substring(1));
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return Mth.floor(x); }
    public int getBlockZ() { return Mth.floor(z); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float r) { yRot = r; }
    public void setXRot(float r) { xRot = r; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    /** Places the entity (position, rotation) and makes the old position the same. */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z); xOld = x; yOld = y; zOld = z;
        this.yRot = yRot; this.xRot = xRot;
        onGround = false;
    }

    /** Rides {@code v}: each tick this entity sits one block above it instead of moving. */
    public boolean startRiding(Entity v) {
        if (vehicle != null || v == this) return false;
        vehicle = v;
        v.passengers.add(this);
        return true;
    }
    public Entity getRootVehicle() { return vehicle == null ? this : vehicle.getRootVehicle(); }

    /** Moves the entity within its level, its passengers with it. */
    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
        for (Entity p : passengers) p.teleportTo(x, y + 1, z);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean g) { onGround = g; }
    public boolean isNoGravity() { return false; }

    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    /** Takes the entity out of its level for good. */
    public void discard() { removed = true; if (level != null) level.removeEntity(this); }
    public void kill() { discard(); }

    public void setPortalCooldown() { portalCooldown = 300; }
    public void setPortalCooldown(int ticks) { portalCooldown = ticks; }

    /** Gravity pulled from the vertical velocity each tick. */
    protected double getGravity() { return 0.04; }

    /** One tick: movement with gravity, landing on solid blocks, portals, falling out of the world. */
    public void tick() {
        if (portalCooldown > 0) portalCooldown--;
        xOld = x; yOld = y; zOld = z;
        if (vehicle != null) setPos(vehicle.x, vehicle.y + 1, vehicle.z);
        else move();
        if (level instanceof ServerLevel sl) {
            checkPortal(sl);
            if (!removed && level == sl && y < sl.getMinBuildHeight() - 64) onBelowWorld();
        }
    }

    protected void move() {
        Vec3 d = deltaMovement.add(0, -getGravity(), 0);
        double ny = y + d.y;
        boolean landed = false;
        if (d.y <= 0) {
            // Top faces crossed on the way down from y to ny.
            for (int by = Mth.floor(y + 1e-7) - 1; by >= Mth.floor(ny); by--) {
                if (level.getBlockState(new BlockPos(Mth.floor(x + d.x), by, Mth.floor(z + d.z))).blocksMotion()) {
                    ny = by + 1; landed = true; break;
                }
            }
        }
        onGround = landed;
        if (landed) d = new Vec3(d.x * 0.6, 0, d.z * 0.6);
        setPos(x + deltaMovement.x, ny, z + deltaMovement.z);
        deltaMovement = d;
    }

    /** Standing in a nether portal: the Nether leads to the overworld, anywhere else to the Nether. */
    private void checkPortal(ServerLevel from) {
        if (portalCooldown > 0 || !from.getBlockState(blockPosition()).is(Blocks.NETHER_PORTAL)) return;
        ServerLevel to = from.getServer().getLevel(from.dimension().equals(Level.NETHER) ? Level.OVERWORLD : Level.NETHER);
        if (to == null || to == from) return;
        double scale = DimensionType.getTeleportationScale(from.dimensionType(), to.dimensionType());
        BlockPos p = to.getWorldBorder().clampToBounds(x * scale, y, z * scale);
        int ty = Math.max(to.getHeight(Heightmap.Types.MOTION_BLOCKING, p.getX(), p.getZ()), to.getMinBuildHeight() + 1);
        changeDimension(new DimensionTransition(to, new Vec3(p.getX() + 0.5, ty, p.getZ() + 0.5),
                deltaMovement, yRot, xRot, DimensionTransition.PLAY_PORTAL_SOUND));
    }

    /** Far below the world: non-living entities are removed (LivingEntity hurts instead). */
    protected void onBelowWorld() { discard(); }

    /** Moves into another level (posting the cancellable EntityTravelToDimensionEvent if the level
        changes); null when cancelled. Sets the portal cooldown so a portal at the arrival does not
        send the entity straight back. */
    public Entity changeDimension(DimensionTransition t) {
        ServerLevel to = t.newLevel();
        if (!(level instanceof ServerLevel from) || removed) return null;
        if (to != from && NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, to.dimension())).isCanceled()) return null;
        placeIn(to, t.pos().x, t.pos().y, t.pos().z, t.yRot(), t.xRot());
        setDeltaMovement(t.speed());
        setPortalCooldown();
        t.postDimensionTransition().onTransition(this);
        afterLevelChange(from, to);
        return this;
    }

    /** Teleport, crossing levels like changeDimension; false when the travel was cancelled. */
    public boolean teleportTo(ServerLevel to, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        if (!(level instanceof ServerLevel from) || removed) return false;
        if (to != from && NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, to.dimension())).isCanceled()) return false;
        placeIn(to, x, y, z, yRot, xRot);
        afterLevelChange(from, to);
        return true;
    }

    /** Stand-in: puts the entity at a position in a level (moving it between level lists), no events. */
    public void placeIn(ServerLevel to, double x, double y, double z, float yRot, float xRot) {
        if (level != to) {
            if (level != null) level.removeEntity(this);
            level = to;
            to.addFreshEntity(this);
        }
        moveTo(x, y, z, yRot, xRot);
    }

    private void afterLevelChange(ServerLevel from, ServerLevel to) {
        if (from != to && this instanceof ServerPlayer sp)
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(sp, from.dimension(), to.dimension()));
    }

    @Override public String toString() { return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", " + position() + "]"; }
}
