// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat POSITION_TEX = new VertexFormat("POSITION_TEX");
}
