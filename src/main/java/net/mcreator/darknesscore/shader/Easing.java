package net.mcreator.darknesscore.shader;

/**
 * How a frame's params blend into the NEXT frame.
 * CUT holds this frame's value until the next frame starts (no blend).
 * The others interpolate smoothly from this frame to the next.
 */
public enum Easing {
    CUT, LINEAR, EASE_IN, EASE_OUT, EASE_IN_OUT;

    /**
     * t is clamped to 0..1 first, so every curve stays within 0..1.
     */
    public float apply(float t) {
        if (t < 0f) t = 0f; if (t > 1f) t = 1f;
        switch (this) {
            // CUT's weight toward the next frame is always 0, so this frame's value holds until
            // the next begins.
            case CUT:         return 0f;
            case LINEAR:      return t;
            case EASE_IN:     return t * t;
            case EASE_OUT:    return 1f - (1f - t) * (1f - t);
            // Smoothstep: t=0.25 gives 0.15625 and t=0.5 gives 0.5.
            case EASE_IN_OUT: return t * t * (3f - 2f * t);
            default:          return t;
        }
    }
}
