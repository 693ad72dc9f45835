// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    private static final Map<String, EntityType<?>> BY_ID = new LinkedHashMap<>();

    public static final EntityType<ItemEntity> ITEM = reg("item", ItemEntity::new);
    public static final EntityType<Pig> PIG = reg("pig", Pig::new);
    public static final EntityType<Player> PLAYER = reg("player", null); // not summonable

    private final String id;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String id, BiFunction<EntityType<T>, Level, T> factory) { this.id = id; this.factory = factory; }

    private static <T extends Entity> EntityType<T> reg(String path, BiFunction<EntityType<T>, Level, T> factory) {
        EntityType<T> t = new EntityType<>("minecraft:" + path, factory);
        BY_ID.put(t.id, t);
        return t;
    }

    /** "pig" and "minecraft:pig" both name the pig. */
    public static Optional<EntityType<?>> byString(String id) {
        return Optional.ofNullable(BY_ID.get(id.contains(":") ? id : "minecraft:" + id));
    }

    /** A new entity of this type (not yet added to the level), or null if it cannot be made this way. */
    public T create(Level level) { return factory == null ? null : factory.apply(this, level); }

    public String getId() { return id; }
    @Override public String toString() { return id; }
}
