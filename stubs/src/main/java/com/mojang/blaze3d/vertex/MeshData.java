// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.vertex;

/** A finished batch of vertices (only its count is kept). */
public class MeshData implements AutoCloseable {
    private final int vertexCount;

    public MeshData(int vertexCount) { this.vertexCount = vertexCount; }

    public int vertexCount() { return vertexCount; }

    @Override public void close() {}
}
