// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.core;

public enum Direction {
    SOUTH(0, 0, 1), EAST(1, 0, 0);

    private final int dx, dy, dz;

    Direction(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }

    public int getStepX() { return dx; }
    public int getStepY() { return dy; }
    public int getStepZ() { return dz; }

    public enum Axis {
        X, Z;

        public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
        @Override public String toString() { return getName(); }
    }
}
