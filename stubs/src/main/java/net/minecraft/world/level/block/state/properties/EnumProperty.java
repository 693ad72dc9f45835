// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, List<T> values) { super(name); this.values = List.copyOf(values); }

    @SafeVarargs
    public static <T extends Enum<T>> EnumProperty<T> create(String name, T... values) { return new EnumProperty<>(name, List.of(values)); }

    @Override public List<T> getPossibleValues() { return values; }
}
