// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A texture read from the client resources (its pixels are not decoded). */
public class SimpleTexture extends AbstractTexture {
    public SimpleTexture(ResourceLocation location) {}
}
