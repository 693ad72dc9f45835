// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

/** The view: placed at the followed entity's eyes with its rotation each frame. */
public class Camera {
    private boolean detached;
    private Vec3 position = Vec3.ZERO;
    private float xRot, yRot;
    private final Quaternionf rotation = new Quaternionf();

    public void setup(Entity entity, boolean detached, float partialTick) {
        this.detached = detached;
        setRotation(entity.getYRot(), entity.getXRot());
        position = new Vec3(entity.getX(), entity.getY() + eyeHeight(entity), entity.getZ());
    }

    private static double eyeHeight(Entity e) { return e instanceof net.minecraft.world.entity.player.Player ? 1.62 : 0.0; }

    protected void setRotation(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(yRot), -(float) Math.toRadians(xRot), 0f);
    }

    public Vec3 getPosition() { return position; }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public Quaternionf rotation() { return rotation; }
}
