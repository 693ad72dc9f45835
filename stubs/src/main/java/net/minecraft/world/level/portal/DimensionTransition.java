// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.portal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record DimensionTransition(ServerLevel newLevel, Vec3 pos, Vec3 speed, float yRot, float xRot,
                                  PostDimensionTransition postDimensionTransition) {
    public static final PostDimensionTransition PLAY_PORTAL_SOUND = e -> {}; // no sound in the stand-in

    public interface PostDimensionTransition {
        void onTransition(Entity entity);
    }
}
