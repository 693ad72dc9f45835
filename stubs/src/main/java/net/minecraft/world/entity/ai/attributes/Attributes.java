// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.entity.ai.attributes;

import java.util.List;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = reg("max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = reg("movement_speed", 0.1, 0.0, 1024.0);
    public static final Holder<Attribute> JUMP_STRENGTH = reg("jump_strength", 0.42, 0.0, 32.0);
    public static final Holder<Attribute> GRAVITY = reg("gravity", 0.08, -1.0, 1.0);

    /** Stand-in: the attributes every living entity has. */
    public static final List<Holder<Attribute>> ALL = List.of(MAX_HEALTH, MOVEMENT_SPEED, JUMP_STRENGTH, GRAVITY);

    private Attributes() {}

    private static Holder<Attribute> reg(String name, double def, double min, double max) {
        return Holder.direct(new Attribute("attribute.name.generic." + name, def, min, max));
    }
}
