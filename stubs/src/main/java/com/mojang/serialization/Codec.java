// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.function.Function;

/** Stand-in: a decoder from gson JSON; failures throw IllegalArgumentException. */
@FunctionalInterface
public interface Codec<A> {
    A decode(JsonElement json);

    Codec<String> STRING = j -> { need(j != null && j.isJsonPrimitive(), "Not a string: " + j); return j.getAsString(); };

    static void need(boolean ok, String message) {
        if (!ok) throw new IllegalArgumentException(message);
    }

    default MapCodec<A> fieldOf(String name) {
        return obj -> {
            need(obj.has(name), "No key " + name + " in " + obj);
            return decode(obj.get(name));
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return j -> to.apply(decode(j));
    }

    /** Decodes an object whose {@code typeKey} field names the map codec that reads the rest. */
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return j -> {
            need(j != null && j.isJsonObject(), "Not an object: " + j);
            JsonObject obj = j.getAsJsonObject();
            need(obj.has(typeKey), "No key " + typeKey + " in " + obj);
            A t = decode(obj.get(typeKey));
            MapCodec<? extends E> m = codec.apply(t);
            need(m != null, "Unknown " + typeKey + ": " + t);
            return m.decode(obj);
        };
    }
}
