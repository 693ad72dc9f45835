package net.mcreator.darknesscore;

import net.minecraft.resources.ResourceLocation;

/** One slow zone as it travels over the network. */
public final class TickZoneData {
    /**
     * Plain carrier; radius is the real radius, not squared.
     */
    public final ResourceLocation dim;
    /**
     * slow follows the Zone convention: 0 means frozen, and a value in (0,1) is the fraction of
     * normal speed.
     */
    public final double x, y, z, radius, slow;

    public TickZoneData(ResourceLocation dim, double x, double y, double z, double radius, double slow) {
        this.dim = dim; this.x = x; this.y = y; this.z = z; this.radius = radius; this.slow = slow;
    }
}
