// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.levelgen;

public final class GenerationStep {
    public enum Carving { AIR }
}
