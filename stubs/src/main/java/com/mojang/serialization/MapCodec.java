// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import java.util.function.Function;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Stand-in: reads fields of one JSON object. */
@FunctionalInterface
public interface MapCodec<A> {
    A decode(JsonObject obj);

    default Codec<A> codec() {
        return j -> {
            Codec.need(j != null && j.isJsonObject(), "Not an object: " + j);
            return decode(j.getAsJsonObject());
        };
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this);
    }
}
