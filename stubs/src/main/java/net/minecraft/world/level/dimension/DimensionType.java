// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceLocation;

public record DimensionType(double coordinateScale, boolean hasSkyLight, int minY, int height) {
    public static final DimensionType OVERWORLD = new DimensionType(1.0, true, -64, 384);
    public static final DimensionType NETHER = new DimensionType(8.0, false, -64, 384);

    /** Stand-in: the type named in a dimension stem; any type but minecraft:the_nether is overworld-like. */
    public static DimensionType byId(ResourceLocation id) {
        return id != null && id.toString().equals("minecraft:the_nether") ? NETHER : OVERWORLD;
    }

    public static double getTeleportationScale(DimensionType from, DimensionType to) {
        return from.coordinateScale() / to.coordinateScale();
    }
}
