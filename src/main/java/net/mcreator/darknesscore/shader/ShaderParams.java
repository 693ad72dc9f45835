/*
 * Holds one flat set of post-process settings as public floats whose names also serve as the
 * shader uniform names in applyTo and as the JSON keys the preset store reads and writes through
 * Gson. copy duplicates a set field by field, lerp blends two sets per field, and applyTo pushes
 * every value onto an EffectInstance. ShaderSequence.sample uses lerp to blend neighbouring frames
 * and returns the result.
 */
package net.mcreator.darknesscore.shader;

import net.minecraft.client.renderer.EffectInstance;

/** All post-process parameters for one shader configuration. */
public class ShaderParams {
    /**
     * The initializers are the neutral starting values: Contrast, Bright and Satur begin at 1, and
     * Desat, the tints and Invert begin at 0. The preset store builds new ShaderParams() when JSON
     * yields no params, so an empty preset applies exactly these values. Gson builds through the
     * no-argument constructor, so keys a file omits keep these values.
     */
    public float Desat = 0f, RedTint = 0f, BlueTint = 0f, Contrast = 1f, Bright = 1f;
    public float Satur = 1f, Invert = 0f, Chrom = 0f, Vignette = 0f, RadBlur = 0f;
    /**
     * EdgeThk starts at 1 rather than 0. So do OutlineR, OutlineG and OutlineB on the next line.
     */
    public float Barrel = 0f, Edge = 0f, EdgeThk = 1f, EdgeGlow = 0f, Bloom = 0f, Blur = 0f, Sharp = 0f, ShakeX = 0f, ShakeY = 0f;
    public float Posterize = 0f, Halftone = 0f, SpeedLines = 0f, OutlineR = 1f, OutlineG = 1f, OutlineB = 1f;
    public float ZoomPunch = 0f, Scanlines = 0f, Threshold = 0f;
    public float DirBlur = 0f, DirBlurAngle = 0f, PanelSplit = 0f;

    /**
     * Every field is a primitive float, so the returned instance shares nothing with this one.
     * Fields are copied by name, so a new field must also be added here, in applyTo and in lerp.
     * Otherwise copies lose it, the shader never receives it, or blends leave it at its default.
     */
    public ShaderParams copy() {
        ShaderParams p = new ShaderParams();
        p.Desat = Desat; p.RedTint = RedTint; p.BlueTint = BlueTint; p.Contrast = Contrast; p.Bright = Bright;
        p.Satur = Satur; p.Invert = Invert; p.Chrom = Chrom; p.Vignette = Vignette; p.RadBlur = RadBlur;
        p.Barrel = Barrel; p.Edge = Edge; p.EdgeThk = EdgeThk; p.EdgeGlow = EdgeGlow; p.Bloom = Bloom; p.Blur = Blur; p.Sharp = Sharp;
        p.ShakeX = ShakeX; p.ShakeY = ShakeY;
        p.Posterize = Posterize; p.Halftone = Halftone; p.SpeedLines = SpeedLines; p.OutlineR = OutlineR; p.OutlineG = OutlineG; p.OutlineB = OutlineB;
        p.ZoomPunch = ZoomPunch; p.Scanlines = Scanlines; p.Threshold = Threshold;
        p.DirBlur = DirBlur; p.DirBlurAngle = DirBlurAngle; p.PanelSplit = PanelSplit;
        return p;
    }

    /** Push these parameters onto a shader instance's uniforms. */
    public void applyTo(EffectInstance e) {
        // Each uniform is looked up by a string equal to its field name. Renaming a field without
        // changing this string and the matching uniform in the shader program breaks that link.
        e.safeGetUniform("Desat").set(Desat);
        e.safeGetUniform("RedTint").set(RedTint);
        e.safeGetUniform("BlueTint").set(BlueTint);
        e.safeGetUniform("Contrast").set(Contrast);
        e.safeGetUniform("Bright").set(Bright);
        e.safeGetUniform("Satur").set(Satur);
        e.safeGetUniform("Invert").set(Invert);
        e.safeGetUniform("Chrom").set(Chrom);
        e.safeGetUniform("Vignette").set(Vignette);
        e.safeGetUniform("RadBlur").set(RadBlur);
        e.safeGetUniform("Barrel").set(Barrel);
        e.safeGetUniform("Edge").set(Edge);
        e.safeGetUniform("EdgeThk").set(EdgeThk);
        e.safeGetUniform("EdgeGlow").set(EdgeGlow);
        e.safeGetUniform("Bloom").set(Bloom);
        e.safeGetUniform("Blur").set(Blur);
        e.safeGetUniform("Sharp").set(Sharp);
        e.safeGetUniform("ShakeX").set(ShakeX);
        e.safeGetUniform("ShakeY").set(ShakeY);
        e.safeGetUniform("Posterize").set(Posterize);
        e.safeGetUniform("Halftone").set(Halftone);
        e.safeGetUniform("SpeedLines").set(SpeedLines);
        e.safeGetUniform("OutlineR").set(OutlineR);
        e.safeGetUniform("OutlineG").set(OutlineG);
        e.safeGetUniform("OutlineB").set(OutlineB);
        e.safeGetUniform("ZoomPunch").set(ZoomPunch);
        e.safeGetUniform("Scanlines").set(Scanlines);
        e.safeGetUniform("Threshold").set(Threshold);
        e.safeGetUniform("DirBlur").set(DirBlur);
        e.safeGetUniform("DirBlurAngle").set(DirBlurAngle);
        e.safeGetUniform("PanelSplit").set(PanelSplit);
    }

    /** Linear blend between two parameter sets, t in 0..1. */
    public static ShaderParams lerp(ShaderParams a, ShaderParams b, float t) {
        // Every field is computed as a + (b - a) * t, so t = 0 gives a's values and t = 1 gives
        // b's. For Contrast 1 in a, 2 in b and t = 0.25, the result is 1 + 1 * 0.25 = 1.25. t is
        // not clamped, so values outside 0..1 extrapolate beyond a or b. Neither input is
        // modified.
        ShaderParams r = new ShaderParams();
        r.Desat = a.Desat + (b.Desat - a.Desat) * t;
        r.RedTint = a.RedTint + (b.RedTint - a.RedTint) * t;
        r.BlueTint = a.BlueTint + (b.BlueTint - a.BlueTint) * t;
        r.Contrast = a.Contrast + (b.Contrast - a.Contrast) * t;
        r.Bright = a.Bright + (b.Bright - a.Bright) * t;
        r.Satur = a.Satur + (b.Satur - a.Satur) * t;
        r.Invert = a.Invert + (b.Invert - a.Invert) * t;
        r.Chrom = a.Chrom + (b.Chrom - a.Chrom) * t;
        r.Vignette = a.Vignette + (b.Vignette - a.Vignette) * t;
        r.RadBlur = a.RadBlur + (b.RadBlur - a.RadBlur) * t;
        r.Barrel = a.Barrel + (b.Barrel - a.Barrel) * t;
        r.Edge = a.Edge + (b.Edge - a.Edge) * t;
        r.EdgeThk = a.EdgeThk + (b.EdgeThk - a.EdgeThk) * t;
        r.EdgeGlow = a.EdgeGlow + (b.EdgeGlow - a.EdgeGlow) * t;
        r.Bloom = a.Bloom + (b.Bloom - a.Bloom) * t;
        r.Blur = a.Blur + (b.Blur - a.Blur) * t;
        r.Sharp = a.Sharp + (b.Sharp - a.Sharp) * t;
        r.ShakeX = a.ShakeX + (b.ShakeX - a.ShakeX) * t;
        r.ShakeY = a.ShakeY + (b.ShakeY - a.ShakeY) * t;
        r.Posterize = a.Posterize + (b.Posterize - a.Posterize) * t;
        r.Halftone = a.Halftone + (b.Halftone - a.Halftone) * t;
        r.SpeedLines = a.SpeedLines + (b.SpeedLines - a.SpeedLines) * t;
        r.OutlineR = a.OutlineR + (b.OutlineR - a.OutlineR) * t;
        r.OutlineG = a.OutlineG + (b.OutlineG - a.OutlineG) * t;
        r.OutlineB = a.OutlineB + (b.OutlineB - a.OutlineB) * t;
        r.ZoomPunch = a.ZoomPunch + (b.ZoomPunch - a.ZoomPunch) * t;
        r.Scanlines = a.Scanlines + (b.Scanlines - a.Scanlines) * t;
        r.Threshold = a.Threshold + (b.Threshold - a.Threshold) * t;
        r.DirBlur = a.DirBlur + (b.DirBlur - a.DirBlur) * t;
        r.DirBlurAngle = a.DirBlurAngle + (b.DirBlurAngle - a.DirBlurAngle) * t;
        r.PanelSplit = a.PanelSplit + (b.PanelSplit - a.PanelSplit) * t;
        return r;
    }
}
