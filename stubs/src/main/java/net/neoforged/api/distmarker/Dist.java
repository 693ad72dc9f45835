// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;
}
