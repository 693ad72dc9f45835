package net.mcreator.darknesscore.shader;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered animation of shader frames. A single frame is a static preset; with more
 * frames each one transitions into the next via its easing.
 */
public class ShaderSequence {
    public List<ShaderFrame> frames = new ArrayList<>();

    public ShaderSequence() {}
    public ShaderSequence(List<ShaderFrame> frames) { this.frames = frames; }

    /** Build a single-frame sequence (the "static preset" case). */
    public static ShaderSequence single(ShaderParams p) {
        ShaderSequence s = new ShaderSequence();
        // A one-frame sequence is returned directly by sample, so its 4 ticks and CUT only matter
        // if more frames are added later.
        s.frames.add(new ShaderFrame(p, 4, Easing.CUT));
        return s;
    }

    /** Return total weight (sum of ticks, each at least 1); at least 1. */
    public int totalWeight() {
        int t = 0;
        // Ticks of zero or below count as 1. For example, ticks 10, 0, 5 give 16, and an empty
        // list gives 1.
        for (ShaderFrame f : frames) t += Math.max(1, f.ticks);
        return Math.max(1, t);
    }

    /** Sample parameters at progress {@code p ∈ [0, 1]} (0 = frame 0, 1 = last frame). */
    public ShaderParams sample(float p) {
        if (frames.isEmpty()) return new ShaderParams();
        // This returns the stored params object, not a copy, so changes made by a caller alter the
        // sequence.
        if (frames.size() == 1) return frames.get(0).params;
        if (p < 0f) p = 0f;
        if (p > 1f) p = 1f;
        int total = totalWeight();
        // For example, ticks 10, 10, 10 give a total of 30. At p = 0.5, pos is 15, which falls in
        // frame 1 at local 0.5. The last frame's span (pos above 20) holds its params unblended.
        float pos = p * total;
        float acc = 0f;
        for (int i = 0; i < frames.size(); i++) {
            float w = Math.max(1, frames.get(i).ticks);
            boolean last = (i == frames.size() - 1);
            if (pos <= acc + w || last) {
                ShaderFrame cur = frames.get(i);
                if (last) return cur.params;
                ShaderFrame next = frames.get(i + 1);
                float local = (pos - acc) / w;
                // The easing of the outgoing frame shapes the blend toward the next frame.
                local = cur.transition.apply(local);
                return ShaderParams.lerp(cur.params, next.params, local);
            }
            acc += w;
        }
        return frames.get(frames.size() - 1).params;
    }

    public ShaderSequence copy() {
        ShaderSequence s = new ShaderSequence();
        for (ShaderFrame f : frames) s.frames.add(f.copy());
        return s;
    }
}
