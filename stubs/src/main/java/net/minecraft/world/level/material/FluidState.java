// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.material;

/** Stand-in: a fluid is named by its id ("" = none). */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState("");
    public static final FluidState WATER = new FluidState("minecraft:water");
    public static final FluidState LAVA = new FluidState("minecraft:lava");

    private final String id;

    private FluidState(String id) { this.id = id; }

    public boolean isEmpty() { return id.isEmpty(); }
    @Override public String toString() { return isEmpty() ? "empty" : id; }
}
