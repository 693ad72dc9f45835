// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Stand-in: one field of a record codec (its map codec; the getter is not needed to decode). */
public final class RecordCodecBuilder<O, F> {
    final MapCodec<F> field;

    public RecordCodecBuilder(MapCodec<F> field) { this.field = field; }

    /**
     * A missing key makes fieldOf's decoder throw IllegalArgumentException, where DataFixerUpper
     * reports a DataResult error.
     */
    F read(JsonObject obj) { return field.decode(obj); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public interface F3<A, B, C, R> { R apply(A a, B b, C c); }

    public static final class Instance<O> {
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) { return new P1<>(a); }
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(a, b); }
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }
    }

    public record P1<O, A>(RecordCodecBuilder<O, A> a) {
        /**
         * inst is ignored here; DataFixerUpper uses it to combine fields.
         */
        public MapCodec<O> apply(Instance<O> inst, Function<A, O> f) { return obj -> f.apply(a.read(obj)); }
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        public MapCodec<O> apply(Instance<O> inst, BiFunction<A, B, O> f) { return obj -> f.apply(a.read(obj), b.read(obj)); }
    }

    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public MapCodec<O> apply(Instance<O> inst, F3<A, B, C, O> f) { return obj -> f.apply(a.read(obj), b.read(obj), c.read(obj)); }
    }
}
