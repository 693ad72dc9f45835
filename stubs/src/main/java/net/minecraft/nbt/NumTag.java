// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** Stand-in holder for the numeric tag kinds (byte, short, int, long, float, double). */
public final class NumTag implements Tag {
    final byte id;
    final Number value;

    NumTag(byte id, Number value) { this.id = id; this.value = value; }

    @Override public byte getId() { return id; }

    @Override public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte(value.byteValue());
            case TAG_SHORT -> out.writeShort(value.shortValue());
            case TAG_INT -> out.writeInt(value.intValue());
            case TAG_LONG -> out.writeLong(value.longValue());
            case TAG_FLOAT -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }

    @Override public String toString() { return String.valueOf(value); }
    @Override public boolean equals(Object o) { return o instanceof NumTag t && t.id == id && t.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
}
