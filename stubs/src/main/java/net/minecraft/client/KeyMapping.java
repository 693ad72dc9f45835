// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** A named key binding; presses of its key count as clicks that consumeClick() takes one by one. */
public class KeyMapping {
    private final InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) { this.key = type.getOrCreate(keyCode); }

    public InputConstants.Key getKey() { return key; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    // Stand-in only: key input (Minecraft feeds the mappings in its Options), and a reset for a new start.
    public void press() { clickCount++; }
    public void reset() { clickCount = 0; }
}
