// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;

/** A declared uniform; keeps its last set values (readable with getFloat). */
public class Uniform extends AbstractUniform {
    private final float[] values;

    public Uniform(int count) { this.values = new float[Math.max(1, count)]; }

    public float getFloat(int i) { return values[i]; }

    private void put(float... v) { System.arraycopy(v, 0, values, 0, Math.min(v.length, values.length)); }

    @Override public void set(float x) { put(x); }
    @Override public void set(float x, float y) { put(x, y); }
    @Override public void set(int x) { put(x); }
    @Override public void set(float[] v) { put(v); }
    @Override public void set(Matrix4f m) { put(m.get(new float[16])); }
}
