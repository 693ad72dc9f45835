// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;

/** The server's game rules (one shared set); rule types are registered statically by name. */
public class GameRules {
    private static final Map<String, Type<?>> TYPES = new LinkedHashMap<>();
    private final Map<String, Value<?>> rules = new HashMap<>();
    private final Map<String, String> saved = new HashMap<>();

    /** Registering a name again (a second start in the same JVM) replaces its type. */
    public static synchronized <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        TYPES.put(name, type);
        return new Key<>(name);
    }

    /** Stand-in: every registered rule name, for /gamerule. */
    public static synchronized Set<String> names() { return Collections.unmodifiableSet(TYPES.keySet()); }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T getRule(Key<T> key) { return (T) byName(key.getId()); }

    /** Stand-in: the rule by its name, or null if no such rule is registered. */
    public synchronized Value<?> byName(String name) {
        Type<?> type = TYPES.get(name);
        return type == null ? null : rules.computeIfAbsent(name, n -> {
            Value<?> v = type.factory.get();
            if (saved.containsKey(n)) v.setFrom(saved.get(n), null);
            return v;
        });
    }

    /** The rules as saved in the world (name -> text value). */
    public synchronized CompoundTag createTag() {
        CompoundTag t = new CompoundTag();
        saved.forEach(t::putString);
        for (String n : TYPES.keySet()) t.putString(n, byName(n).serialize());
        return t;
    }

    /** Values read from the world, applied to each rule when it is first used. */
    public synchronized void loadFrom(CompoundTag t) {
        for (String k : t.getAllKeys()) saved.put(k, t.getString(k));
        rules.clear();
    }

    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }

    public enum Category { MISC }

    public static final class Key<T extends Value<T>> {
        private final String id;

        Key(String id) { this.id = id; }

        public String getId() { return id; }
        @Override public String toString() { return id; }
        @Override public boolean equals(Object o) { return o instanceof Key<?> k && k.id.equals(id); }
        @Override public int hashCode() { return id.hashCode(); }
    }

    public static final class Type<T extends Value<T>> {
        private final Supplier<T> factory;

        Type(Supplier<T> factory) { this.factory = factory; }
    }

    public abstract static class Value<T extends Value<T>> {
        public abstract String serialize();

        /** Stand-in for /gamerule: false when the text is not a valid value. */
        public abstract boolean setFrom(String text, MinecraftServer server);

        @Override public String toString() { return serialize(); }
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }

        public static Type<BooleanValue> create(boolean defaultValue) { return new Type<>(() -> new BooleanValue(defaultValue)); }

        public boolean get() { return value; }
        public void set(boolean value, MinecraftServer server) { this.value = value; }
        @Override public String serialize() { return Boolean.toString(value); }

        @Override public boolean setFrom(String text, MinecraftServer server) {
            if (!text.equals("true") && !text.equals("false")) return false;
            set(Boolean.parseBoolean(text), server);
            return true;
        }
    }
}
