// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.server.packs.resources;

/** Stand-in: a listener the server applies at start (see SimpleJsonResourceReloadListener.reloadNow). */
public interface PreparableReloadListener {
}
