// Stand-in of the game/loader API for running this mod here; not the game's code.
package net.minecraft.network.chat;

/** Plain text component (the mod only builds literals). */
public class Component {
    private final String text;

    protected Component(String text) { this.text = text; }

    public static Component literal(String text) { return new Component(text); }

    public String getString() { return text; }

    @Override public String toString() { return text; }
}
