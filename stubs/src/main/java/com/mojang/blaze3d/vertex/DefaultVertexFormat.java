// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat BLOCK = new VertexFormat("BLOCK"), NEW_ENTITY = new VertexFormat("NEW_ENTITY"),
            POSITION = new VertexFormat("POSITION"), POSITION_COLOR = new VertexFormat("POSITION_COLOR"),
            POSITION_TEX = new VertexFormat("POSITION_TEX"), POSITION_TEX_COLOR = new VertexFormat("POSITION_TEX_COLOR"),
            POSITION_COLOR_TEX_LIGHTMAP = new VertexFormat("POSITION_COLOR_TEX_LIGHTMAP");
}
