package net.mcreator.darknesscore.shader;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Pure feedback screen-shake: just camera vibration.
 * Fades out over the last part of its duration, offsets ShakeX/ShakeY each
 * client tick, driven by the same ImpactShaderRenderer pipeline.
 */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class ScreenShakeShader {

    private static int ticksLeft = 0;
    private static int totalTicks = 0;
    private static float strength = 0f;
    private static boolean shaking = false;
    /** True if WE turned ACTIVE on, or turned it on again after its holder (e.g. a sequence
     *  that ended) cleared it; false if a sequence or another impact effect still has it on —
     *  then we must NOT turn it off when the shake ends, or an entire running picture sequence
     *  would be cut short by an unrelated shake. */
    private static boolean selfActivated = false;

    public static void start(int str, int ticks) {
        if (ticks <= 0) return;
        // Clamped to 1..100 whatever the caller passes.
        strength = Math.max(1, Math.min(100, str));
        ticksLeft = ticks;
        totalTicks = ticks;
        shaking = true;
        // Takes over ACTIVE only if it was off, and resets CURRENT so the shake runs over default
        // params.
        if (!ImpactShaderRenderer.ACTIVE) {
            ImpactShaderRenderer.ACTIVE = true;
            ImpactShaderRenderer.CURRENT = new ShaderParams();
            selfActivated = true;
        }
    }

    public static void stop() {
        shaking = false;
        ImpactShaderRenderer.shakeX = 0f;
        ImpactShaderRenderer.shakeY = 0f;
        // ACTIVE is cleared only if this shake raised it and no sequence is playing.
        if (selfActivated && !ImpactPlayback.isPlaying()) {
            ImpactShaderRenderer.ACTIVE = false;
        }
        selfActivated = false;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (!shaking) return;
        ticksLeft--;
        // Set again each tick so a stop elsewhere cannot hide a shake that is still running; the
        // shake then owns it, so stop() turns it off again.
        if (!ImpactShaderRenderer.ACTIVE) selfActivated = true;
        ImpactShaderRenderer.ACTIVE = true;

        // fade out over the last 30% of the shake
        float taper = totalTicks > 0 ? Math.min(1f, ticksLeft / (totalTicks * 0.3f)) : 1f;
        // Example: strength 100 over 100 ticks gives a peak offset of 0.8, full until 30 ticks
        // remain, and half at 15 left. Offsets are re-randomized each tick within ±amp.
        float amp = strength * 0.008f * taper;
        ImpactShaderRenderer.shakeX = (float) ((Math.random() * 2f - 1f) * amp);
        ImpactShaderRenderer.shakeY = (float) ((Math.random() * 2f - 1f) * amp);

        if (ticksLeft <= 0) stop();
    }
}
