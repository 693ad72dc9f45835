// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    public Set<String> getAllKeys() { return tags.keySet(); }
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public boolean contains(String key) { return tags.containsKey(key); }

    public void putByte(String k, byte v) { put(k, new NumTag(TAG_BYTE, v)); }
    public void putBoolean(String k, boolean v) { putByte(k, (byte) (v ? 1 : 0)); }
    public void putInt(String k, int v) { put(k, new NumTag(TAG_INT, v)); }
    public void putLong(String k, long v) { put(k, new NumTag(TAG_LONG, v)); }
    public void putDouble(String k, double v) { put(k, new NumTag(TAG_DOUBLE, v)); }
    public void putString(String k, String v) { put(k, StringTag.valueOf(v)); }

    /**
     * Numbers convert with Java's Number methods, so a double of -1.5 read by getInt gives -1
     * here, while the game's double tag floors it to -2.
     */
    private Number num(String k) { return tags.get(k) instanceof NumTag n ? n.value : 0; }

    public byte getByte(String k) { return num(k).byteValue(); }
    public boolean getBoolean(String k) { return getByte(k) != 0; }
    public int getInt(String k) { return num(k).intValue(); }
    public long getLong(String k) { return num(k).longValue(); }
    public double getDouble(String k) { return num(k).doubleValue(); }
    public String getString(String k) { return tags.get(k) instanceof StringTag s ? s.getAsString() : ""; }
    public CompoundTag getCompound(String k) { return tags.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** The list under k if its elements are of elemType (or it is empty); else a new empty list. */
    public ListTag getList(String k, int elemType) {
        if (tags.get(k) instanceof ListTag l && (l.isEmpty() || l.getElementType() == elemType)) return l;
        return new ListTag();
    }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    /**
     * Prints Java map text such as {a=1}, not the game's SNBT text such as {a:1b}.
     */
    @Override public String toString() { return tags.toString(); }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
