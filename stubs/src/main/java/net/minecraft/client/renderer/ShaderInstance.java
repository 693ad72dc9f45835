// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client.renderer;

/** A core shader, known by name only. */
public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) { this.name = name; }

    public String getName() { return name; }
}
