// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying, mayfly, instabuild;
    private float flyingSpeed = 0.05f, walkingSpeed = 0.1f;

    public float getFlyingSpeed() { return flyingSpeed; }
    public void setFlyingSpeed(float s) { flyingSpeed = s; }
    public float getWalkingSpeed() { return walkingSpeed; }
    public void setWalkingSpeed(float s) { walkingSpeed = s; }
}
