// Stand-in of the game/loader API for running this mod here; not the game's code.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM;
        public Key getOrCreate(int value) { return new Key(this, value); }
    }

    public record Key(Type type, int value) {}
}
