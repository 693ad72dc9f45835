// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new Fixed(1f);

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    record Fixed(float value) implements DeltaTracker {
        public float getGameTimeDeltaPartialTick(boolean runsNormally) { return value; }
    }
}
