package net.mcreator.darknesscore.multiverse;

/**
 * Pure coordinate math for the infinite slab grid. No Minecraft dependencies,
 * so it is unit-testable without a server.
 *
 * Layout: cell (col,row) centre (gridOriginX + col*S, gridOriginZ + row*S).
 *         Odd square spirals: index 1=(1,0), 2=(1,1), 3=(0,1), 4=(-1,1),
 *         5=(-1,0), ... 0 is reserved for the base world.
 */
public final class GridMath {

    private GridMath() {}

    /** Spiral index to [col,row]. 0 -> [0,0] (base world). */
    public static int[] indexToCell(int index) {
        if (index <= 0) {
            return new int[] {0, 0};
        }
        // Ring r holds indices (2r-1)^2 to (2r+1)^2 - 1, which is 8r cells. Index 8 gives
        // floor((2.83 + 1) / 2) = 1, and index 9 gives 2.
        int r = (int) Math.floor((Math.sqrt(index) + 1d) / 2d);
        int firstInRing = (2 * r - 1) * (2 * r - 1);
        int offset = index - firstInRing;
        int sideLen = 2 * r;
        // Each side has 2r cells. For index 5: r = 1, offset 4, side 2, pos 0, which gives (-1,
        // 0).
        int side = offset / sideLen;
        int pos = offset % sideLen;
        switch (side) {
            case 0:
                return new int[] {r, -r + 1 + pos};        // right wall, going up
            case 1:
                return new int[] {r - 1 - pos, r};        // top wall, going left
            case 2:
                return new int[] {-r, r - 1 - pos};      // left wall, going down
            default:
                return new int[] {-r + 1 + pos, -r};          // bottom wall, going right
        }
    }

    /** Inverse of indexToCell. [0,0] -> 0. Each corner belongs to exactly one side. */
    public static int cellToIndex(int col, int row) {
        int r = Math.max(Math.abs(col), Math.abs(row));
        if (r == 0) {
            return 0;
        }
        int firstInRing = (2 * r - 1) * (2 * r - 1);
        int sideLen = 2 * r;
        // Each corner goes to one wall: right takes top-right, top takes top-left, left takes
        // bottom-left, bottom takes bottom-right. For example, (1,-1) gives 1 + 3*2 + 1 = 8.
        if (col == r && row >= -r + 1 && row <= r) {
            return firstInRing + (row + r - 1);
        }
        if (row == r && col >= -r && col <= r - 1) {
            return firstInRing + sideLen + (r - 1 - col);
        }
        if (col == -r && row >= -r && row <= r - 1) {
            return firstInRing + 2 * sideLen + (r - 1 - row);
        }
        return firstInRing + 3 * sideLen + (col + r - 1);
    }

    /** Packs a cell into one long key: col in the high 32 bits, row in the low 32 bits. */
    public static long packCell(int col, int row) {
        // The mask stops a negative row from sign-extending over the column bits; row -1 fills
        // only the low 32 bits.
        return (((long) col) << 32) | (row & 0xFFFFFFFFL);
    }

    public static double centerX(int col, long cellSize, long originX) {
        return originX + (double) col * cellSize;
    }

    public static double centerZ(int row, long cellSize, long originZ) {
        return originZ + (double) row * cellSize;
    }

    public static int colOf(double x, long cellSize, long originX) {
        // Picks the nearest centre, so a cell spans its centre +/- S/2. Math.round rounds halves
        // up: with S = 1000 and origin 0, x = 500 is col 1 and x = -500 is col 0.
        return (int) Math.round((x - originX) / cellSize);
    }

    public static int rowOf(double z, long cellSize, long originZ) {
        return (int) Math.round((z - originZ) / cellSize);
    }
}
