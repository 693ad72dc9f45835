// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** A named key binding; presses of its key count as clicks that consumeClick() takes one by one. */
public class KeyMapping {
    private final String name, category;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.defaultKey = this.key = type.getOrCreate(keyCode);
    }

    public KeyMapping(String name, int keyCode, String category) { this(name, InputConstants.Type.KEYSYM, keyCode, category); }

    public String getName() { return name; }
    public InputConstants.Key getKey() { return key; }
    public boolean isDown() { return isDown; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    // Stand-in only: key input (Minecraft feeds the mappings in its Options), and a reset for a new start.
    public void press() { isDown = true; clickCount++; }
    public void release() { isDown = false; }
    public void reset() { isDown = false; clickCount = 0; key = defaultKey; }
}
