// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.renderer.texture;

/** A texture object; GL ids are just counters. */
public abstract class AbstractTexture implements AutoCloseable {
    private static int nextId = 1;
    private int id = -1;
    protected boolean blur, mipmap;

    public void setFilter(boolean blur, boolean mipmap) { this.blur = blur; this.mipmap = mipmap; }

    public boolean isBlur() { return blur; }

    public int getId() { if (id == -1) id = nextId++; return id; }

    public void releaseId() { id = -1; }

    @Override public void close() { releaseId(); }
}
