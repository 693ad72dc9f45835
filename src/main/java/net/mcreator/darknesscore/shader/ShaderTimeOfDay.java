package net.mcreator.darknesscore.shader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;

/**
 * Time-of-day brightness multiplier.
 *
 * Returns a multiplier in [nightMult, 1.0] that follows the current sky light.
 * No state, no per-frame allocations — just a cheap math call on read.
 *
 * Returns 1.0 when there is no level, a screen is open, or the dimension has no skylight.
 * Disable further via {@link #enabled}.
 */
public final class ShaderTimeOfDay {
    private ShaderTimeOfDay() {}

    /** Master switch; when false, {@link #brightnessMult()} always returns 1.0. */
    public static boolean enabled = true;

    /** Multiplier applied at the darkest part of the night cycle. */
    public static float nightMult = 0.6f;

    /** Returns a multiplier in [{@link #nightMult}, 1.0]: 1.0 during the day, lerping to
     *  {@link #nightMult} at night. Always 1.0 when {@link #enabled} is false, there is no
     *  level, a screen is open, or the current dimension has no skylight. */
    public static float brightnessMult() {
        if (!enabled) return 1f;
        Minecraft mc = Minecraft.getInstance();
        ClientLevel world = mc.level;
        // Any open screen returns the full multiplier.
        if (world == null || mc.screen != null) return 1f;
        // Dimensions without skylight keep the full multiplier.
        if (!world.dimensionType().hasSkyLight()) return 1f;
        // Sun value: cos(timeOfDay * 2π) returns -1 at midnight, 0 at sunrise/sunset, +1 at noon.
        // (sunValue + 0.2) / 0.6 maps -0.2..0.4 to 0..1, so the fade starts shortly after sunset.
        float sunValue = Mth.cos(world.getTimeOfDay(1f) * Mth.TWO_PI);
        float daylightIntensity = Mth.clamp((sunValue + 0.2f) / 0.6f, 0f, 1f);
        // With nightMult 0.6: sunValue -0.2 gives 0.6, sunValue 0.1 gives intensity 0.5 and so
        // 0.8, and sunValue 0.4 or above gives 1.0. The stated [nightMult, 1] range holds only
        // while nightMult is at most 1.
        return Mth.lerp(daylightIntensity, nightMult, 1f);
    }
}
