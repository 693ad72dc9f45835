// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.renderer;

/** A core shader; nothing is compiled. */
public class ShaderInstance {
}
