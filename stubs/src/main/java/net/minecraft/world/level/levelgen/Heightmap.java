// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    public enum Types {
        WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;

        /** Whether a state counts as the top of this heightmap. */
        public boolean matches(BlockState s) {
            return switch (this) {
                case WORLD_SURFACE -> !s.isAir();
                case OCEAN_FLOOR_WG, OCEAN_FLOOR -> s.blocksMotion();
                default -> s.blocksMotion() || !s.getFluidState().isEmpty();
            };
        }
    }
}
