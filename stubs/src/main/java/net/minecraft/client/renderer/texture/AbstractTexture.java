// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.renderer.texture;

/** A texture object; nothing is uploaded. */
public abstract class AbstractTexture implements AutoCloseable {
    public void setFilter(boolean blur, boolean mipmap) {}

    @Override public void close() {}
}
