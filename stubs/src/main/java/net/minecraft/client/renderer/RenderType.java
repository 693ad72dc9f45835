// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
    public static RenderType eyes(ResourceLocation texture) { return new RenderType("eyes", texture); }

    /**
     * In this stub, types are equal by name and texture; the game reuses one cached instance per
     * texture.
     */
    @Override public boolean equals(Object o) { return o instanceof RenderType r && r.name.equals(name) && java.util.Objects.equals(r.texture, texture); }
    @Override public int hashCode() { return name.hashCode() * 31 + java.util.Objects.hashCode(texture); }
    @Override public String toString() { return "RenderType[" + name + ":" + texture + "]"; }
}
