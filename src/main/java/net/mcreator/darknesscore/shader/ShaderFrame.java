package net.mcreator.darknesscore.shader;

/**
 * One frame in a shader SEQUENCE; motion is just many frames over time.
 */
public class ShaderFrame {
    public ShaderParams params;     // where the effect is during this frame
    /**
     * The same 4-tick default that ImpactPlayback uses for a preset with no tick entry.
     */
    public int ticks = 4;           // how long this frame lasts (game ticks)
    public Easing transition = Easing.LINEAR; // blend from this frame → next

    public ShaderFrame() { this.params = new ShaderParams(); }
    public ShaderFrame(ShaderParams p, int ticks, Easing transition) {
        this.params = p; this.ticks = ticks; this.transition = transition;
    }

    /**
     * Params go through params.copy(). The enum transition is shared as-is.
     */
    public ShaderFrame copy() {
        return new ShaderFrame(params.copy(), ticks, transition);
    }
}
