// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    public static void drawWithShader(MeshData mesh) { draw(mesh); }

    public static void draw(MeshData mesh) {
        Tesselator.count(mesh.vertexCount());
        mesh.close();
    }
}
