// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat NEW_ENTITY = new VertexFormat("NEW_ENTITY"), POSITION_TEX = new VertexFormat("POSITION_TEX");
}
