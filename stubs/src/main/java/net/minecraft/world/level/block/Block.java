// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

/** Stand-in block: an id, whether it is solid (blocks motion), its fluid and its properties. */
public class Block {
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_KNOWN_SHAPE = 16;

    private final String id;
    private final boolean solid;
    private final FluidState fluid;
    private final BlockState defaultState;

    public Block(String id, boolean solid, FluidState fluid, Property<?>... properties) {
        this.id = id; this.solid = solid; this.fluid = fluid;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : properties) values.put(p, p.getPossibleValues().get(0));
        this.defaultState = new BlockState(this, values);
    }

    public String getId() { return id; }
    public BlockState defaultBlockState() { return defaultState; }
    public boolean isAir() { return this == Blocks.AIR; }
    public boolean blocksMotion() { return solid; }
    public FluidState fluid() { return fluid; }
    @Override public String toString() { return "Block{" + id + "}"; }
}
