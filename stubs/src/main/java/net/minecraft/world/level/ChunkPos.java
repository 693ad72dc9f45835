// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) { this.x = x; this.z = z; }

    public int getMinBlockX() { return x << 4; }
    public int getMinBlockZ() { return z << 4; }
    /**
     * The game's ChunkPos uses offset 8, not 7, for the middle block.
     */
    public int getMiddleBlockX() { return (x << 4) + 7; }
    public int getMiddleBlockZ() { return (z << 4) + 7; }
    public static long asLong(int x, int z) { return (x & 0xFFFFFFFFL) | (z & 0xFFFFFFFFL) << 32; }

    @Override public boolean equals(Object o) { return o instanceof ChunkPos c && c.x == x && c.z == z; }
    @Override public int hashCode() { return Long.hashCode(asLong(x, z)); }
    @Override public String toString() { return "[" + x + ", " + z + "]"; }
}
