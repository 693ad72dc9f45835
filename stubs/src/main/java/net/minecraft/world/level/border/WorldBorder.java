// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

/** A square border around a centre (size = side length). */
public class WorldBorder {
    private double centerX, centerZ, size = 6.0E7;

    public double getMinX() { return centerX - size / 2; }
    public double getMaxX() { return centerX + size / 2; }
    public double getMinZ() { return centerZ - size / 2; }
    public double getMaxZ() { return centerZ + size / 2; }

    public BlockPos clampToBounds(double x, double y, double z) {
        return BlockPos.containing(Mth.clamp(x, getMinX(), getMaxX() - 1.0E-5), y, Mth.clamp(z, getMinZ(), getMaxZ() - 1.0E-5));
    }
}
