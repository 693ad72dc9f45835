// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    /** Stand-in: the registries a save/load call may look things up in. */
    interface Provider {
        <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<E>> key);
    }
}
