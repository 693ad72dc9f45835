// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import net.minecraft.resources.ResourceLocation;

/** Stand-in: a plain byte buffer, written then read from the start. */
public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Reads use only the constructor's bytes and writes go to a separate stream, so a buffer never
     * reads its own writes, unlike the game's buffer.
     */
    private final byte[] in;
    private int pos;

    public RegistryFriendlyByteBuf() { in = null; }
    public RegistryFriendlyByteBuf(byte[] bytes) { in = bytes; }
    public byte[] toByteArray() { return out.toByteArray(); }

    private int read() {
        if (in == null || pos >= in.length) throw new IndexOutOfBoundsException("read past the end of the buffer");
        return in[pos++] & 0xFF;
    }

    public void writeBoolean(boolean b) { out.write(b ? 1 : 0); }
    public boolean readBoolean() { return read() != 0; }

    public void writeVarInt(int v) {
        while ((v & ~0x7F) != 0) { out.write((v & 0x7F) | 0x80); v >>>= 7; }
        out.write(v);
    }
    public int readVarInt() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            int b = read();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    public void writeLong(long v) { for (int i = 56; i >= 0; i -= 8) out.write((int) (v >>> i)); }
    public long readLong() { long v = 0; for (int i = 0; i < 8; i++) v = (v << 8) | read(); return v; }
    public void writeDouble(double v) { writeLong(Double.doubleToLongBits(v)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }

    /**
     * No length limit here; the game refuses strings over 32767 characters.
     */
    public void writeUtf(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(b.length);
        out.write(b, 0, b.length);
    }
    public String readUtf() {
        int n = readVarInt();
        if (in == null || pos + n > in.length) throw new IndexOutOfBoundsException("string past the end of the buffer");
        String s = new String(in, pos, n, StandardCharsets.UTF_8);
        pos += n;
        return s;
    }

    public void writeResourceLocation(ResourceLocation id) { writeUtf(id.toString()); }
    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }
}
