// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.renderer;

public class LightTexture {
    /** Packed light with full block and sky light. */
    public static final int FULL_BRIGHT = 0xF000F0;
}
