// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;

/** Binary NBT: a named root compound, written and read uncompressed. */
public final class NbtIo {
    private NbtIo() {}

    public static void write(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            tag.write(out);
        }
    }

    public static CompoundTag read(Path file) throws IOException {
        try (DataInputStream data = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            if (data.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a compound: " + file);
            data.readUTF();
            return (CompoundTag) readPayload(data, Tag.TAG_COMPOUND, 0);
        }
    }

    private static Tag readPayload(DataInput in, byte id, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT too deep");
        switch (id) {
            case Tag.TAG_BYTE: return new NumTag(id, in.readByte());
            case Tag.TAG_SHORT: return new NumTag(id, in.readShort());
            case Tag.TAG_INT: return new NumTag(id, in.readInt());
            case Tag.TAG_LONG: return new NumTag(id, in.readLong());
            case Tag.TAG_FLOAT: return new NumTag(id, in.readFloat());
            case Tag.TAG_DOUBLE: return new NumTag(id, in.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_LIST: {
                byte type = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(readPayload(in, type, depth + 1));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                byte t;
                while ((t = in.readByte()) != Tag.TAG_END) {
                    String key = in.readUTF();
                    c.put(key, readPayload(in, t, depth + 1));
                }
                return c;
            }
            // Byte, int and long array tags (ids 7, 11 and 12) fail here, though the game reads
            // them.
            default: throw new IOException("Unsupported NBT tag type " + id);
        }
    }
}
