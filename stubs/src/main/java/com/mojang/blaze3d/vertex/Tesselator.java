// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.vertex;

/** Hands out buffers; counts the vertices drawn in the current frame. */
public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private static int frameVertices;

    public static Tesselator getInstance() { return INSTANCE; }

    public BufferBuilder begin(VertexFormat.Mode mode, VertexFormat format) { return new BufferBuilder(); }

    // Stand-in only: vertex counting per frame.
    public static synchronized void count(int vertices) { frameVertices += vertices; }
    public static synchronized int verticesThisFrame() { return frameVertices; }
    public static synchronized void startFrame() { frameVertices = 0; }
}
