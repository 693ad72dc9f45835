// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;

/** A uniform that ignores every value (what safeGetUniform gives for an undeclared name). */
public class AbstractUniform {
    public void set(float x) {}
    public void set(float x, float y) {}
    public void set(int x) {}
    public void set(float[] values) {}
    public void set(Matrix4f m) {}
}
