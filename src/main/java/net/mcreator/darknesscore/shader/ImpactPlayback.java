package net.mcreator.darknesscore.shader;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Client-side playback engine for a sequenced impact (the command-driven path).
 * Plays up to N {@link ShaderSequence}s back-to-back, each for its own tick duration,
 * looping the whole sequence a fixed number of times (or forever if {@code loops == -1}).
 * Driven by {@code ClientTickEvent.Post} so it advances at game speed, then publishes
 * the sampled {@link ShaderParams} to {@link ImpactShaderRenderer}, which applies it
 * to the post chain during the GUI render.
 */
@EventBusSubscriber(modid = "darknesscore", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class ImpactPlayback {

    /** One segment of the sequence: a sequence plus its duration. */
    private static final class Segment {
        final ShaderSequence seq;
        final int duration;
        Segment(ShaderSequence seq, int duration) {
            this.seq = seq;
            // A duration of at least 1 keeps the progress division defined and guarantees each
            // segment advances.
            this.duration = Math.max(1, duration);
        }
    }

    /**
     * null while stopped. onClientTick checks it before indexing.
     */
    private static List<Segment> segments;
    private static int segIndex = 0;
    private static int tickInSeg = 0;
    /**
     * Counts down only while > 0, so -1 (or 0 via startSequence) never reaches the stop branch and
     * loops forever.
     */
    private static int passesLeft = 0; // passes of the whole sequence remaining (if loops > 0)
    private static boolean playing = false;

    public static boolean isPlaying() { return playing; }

    /** Network entry point: apply a play/stop command from the server side. */
    public static void handle(ShaderPlayPayload p) {
        if (p.stop()) {
            stop();
            // Stop also ends the shake. The play path below never cancels a running shake.
            ScreenShakeShader.stop();
            return;
        }
        // Shake rides on top, independent of the pictures finishing early (or never
        // playing, if loops == 0 / presets empty — e.g. shake-only commands).
        if (p.shakeTicks() > 0) {
            // Shake starts before the pictures and even when none will play.
            ScreenShakeShader.start(p.shakeStrength(), p.shakeTicks());
        }
        if (p.presets() != null && !p.presets().isEmpty()) {
            start(p.presets(), p.ticks(), p.loops());
        }
    }

    /** Start a sequence. ticks pairs with presets by index; loops = passes (or -1 forever). */
    public static void start(List<String> presetNames, List<Integer> ticks, int loops) {
        // loops == 0 also stops a sequence that is already running.
        if (loops == 0 || presetNames == null || presetNames.isEmpty()) {
            // nothing to play (e.g. a shake-only command, loops==0) — just make sure
            // the picture stops, without touching anything else (like shake).
            stop();
            return;
        }
        List<Segment> built = new ArrayList<>();
        for (int i = 0; i < presetNames.size(); i++) {
            // A missing preset becomes default params, so the segment count and timing still match
            // the command.
            ShaderSequence seq = ShaderPresetStore.loadSequence(presetNames.get(i));
            if (seq == null) seq = ShaderSequence.single(new ShaderParams());
            // A preset with no paired tick entry lasts 4 ticks.
            int dur = i < ticks.size() ? Math.max(1, ticks.get(i)) : 4;
            built.add(new Segment(seq, dur));
        }
        if (built.isEmpty()) {
            stop();
            return;
        }

        segments = built;
        segIndex = 0;
        tickInSeg = 0;
        passesLeft = loops; // -1 forever, else counts down
        playing = true;
        // Sample before raising ACTIVE so the first rendered frame shows this sequence, not the
        // previous CURRENT.
        applyNow();
        ImpactShaderRenderer.ACTIVE = true;
    }

    /** Play one sequence stretched over {@code totalTicks}, repeated {@code loops} times
     *  (0 or negative = forever). */
    public static void startSequence(ShaderSequence seq, int totalTicks, int loops) {
        // Unlike start(), loops <= 0 here plays forever, because passesLeft only counts down from
        // a positive value.
        if (seq == null || seq.frames == null || seq.frames.isEmpty()) { stop(); return; }
        List<Segment> built = new ArrayList<>();
        built.add(new Segment(seq, Math.max(1, totalTicks)));
        segments = built;
        segIndex = 0;
        tickInSeg = 0;
        passesLeft = loops;
        playing = true;
        applyNow();
        ImpactShaderRenderer.ACTIVE = true;
    }

    public static void stop() {
        playing = false;
        // Clears ACTIVE even during a shake. A running shake sets it again on its next tick.
        ImpactShaderRenderer.ACTIVE = false;
        segments = null;
    }

    /** Push the current segment's sampled params to the renderer. */
    private static void applyNow() {
        Segment seg = segments.get(segIndex);
        // Sampled before tickInSeg++, so progress covers 0..(d-1)/d and never reaches 1. For d=4
        // the samples are 0, 0.25, 0.5, 0.75.
        float progress = seg.duration > 0 ? (float) tickInSeg / seg.duration : 1f;
        ImpactShaderRenderer.CURRENT = seg.seq.sample(progress);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (!playing || segments == null) return;
        // The last pass ended on the previous tick, whose picture has been shown since.
        if (segIndex >= segments.size()) { stop(); return; }
        // refresh the sampled params every client tick
        applyNow();
        // Set again every tick, so a render error that cleared ACTIVE is retried next tick.
        ImpactShaderRenderer.ACTIVE = true;
        tickInSeg++;

        Segment seg = segments.get(segIndex);
        // Example: loops=2 with two 3-tick segments shows 12 ticks; the second wrap takes
        // passesLeft from 1 to 0 and the next tick stops.
        if (tickInSeg >= seg.duration) {
            tickInSeg = 0;
            segIndex++;
            if (segIndex >= segments.size()) {
                segIndex = 0;
                if (passesLeft > 0) {
                    passesLeft--;
                    if (passesLeft == 0) {
                        segIndex = segments.size();
                        return;
                    }
                }
            }
        }
    }
}
