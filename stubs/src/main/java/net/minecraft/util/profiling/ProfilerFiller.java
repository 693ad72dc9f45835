// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.util.profiling;

/** Accepted and ignored by the stand-in. */
public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {};
}
