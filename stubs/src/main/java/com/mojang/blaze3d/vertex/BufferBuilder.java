// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.vertex;

import javax.annotation.Nullable;

/** Counts the vertices added to it. */
public class BufferBuilder implements VertexConsumer {
    private int vertices;
    private boolean building = true;

    @Override public VertexConsumer addVertex(float x, float y, float z) {
        if (!building) throw new IllegalStateException("Not building!");
        vertices++;
        return this;
    }
    /**
     * Colour, UV and normal are dropped here, unlike the game's builder, which writes them into
     * each vertex.
     */
    @Override public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
    @Override public VertexConsumer setUv(float u, float v) { return this; }
    @Override public VertexConsumer setUv1(int u, int v) { return this; }
    @Override public VertexConsumer setUv2(int u, int v) { return this; }
    @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }

    @Nullable
    public MeshData build() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return vertices == 0 ? null : new MeshData(vertices);
    }

    public MeshData buildOrThrow() {
        MeshData m = build();
        if (m == null) throw new IllegalStateException("BufferBuilder was empty");
        return m;
    }
}
