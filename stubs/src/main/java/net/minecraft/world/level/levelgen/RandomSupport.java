// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.world.level.levelgen;

import java.util.concurrent.ThreadLocalRandom;

public final class RandomSupport {
    private RandomSupport() {}

    public static long generateUniqueSeed() { return ThreadLocalRandom.current().nextLong() ^ System.nanoTime(); }
}
