// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.vertex;

/** A finished batch of vertices (only its count and kind are kept). */
public class MeshData implements AutoCloseable {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final int vertexCount;

    public MeshData(VertexFormat.Mode mode, VertexFormat format, int vertexCount) { this.mode = mode; this.format = format; this.vertexCount = vertexCount; }

    public VertexFormat.Mode mode() { return mode; }
    public int vertexCount() { return vertexCount; }

    @Override public void close() {}
}
