#version 150

uniform sampler2D DiffuseSampler;
uniform vec2 InSize;

uniform float Desat, RedTint, BlueTint, Contrast, Bright, Satur, Invert, Chrom, Vignette, RadBlur;
uniform float Barrel, Edge, EdgeThk, EdgeGlow, Bloom, Blur, Sharp, ShakeX, ShakeY;
uniform float Posterize, Halftone, SpeedLines, OutlineR, OutlineG, OutlineB;
uniform float ZoomPunch, Scanlines, Threshold, DirBlur, DirBlurAngle, PanelSplit;
uniform float PanelMode, CurrentPanel, PanelCount, PanelCenterX, PanelCenterY;
uniform float GridCols, GridRows, PanelDivider, PanelRotate;

in vec2 texCoord;
in vec2 oneTexel;

out vec4 fragColor;

const float TAU = 6.2831853;

float L(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
vec3 S(vec2 p) { return texture(DiffuseSampler, clamp(p, 0.0, 1.0)).rgb; }
// one sample with the chromatic offset (red out, blue in, away from the centre)
vec3 T(vec2 p) { vec2 o = (p - 0.5) * Chrom * 0.03; return vec3(S(p + o).r, S(p).g, S(p - o).b); }

// Region of screen point sp (0..1, y down) and its distance in pixels to the nearest divider line.
int region(vec2 sp, out float bd) {
    bd = 1e9;
    if (PanelMode < 1.5) {
        // wedges around the centre, wedge 0 starting at PanelRotate (fraction of a turn), clockwise
        float n = max(PanelCount, 1.0);
        vec2 d = (sp - vec2(PanelCenterX, PanelCenterY)) * InSize;
        float f = fract(atan(d.y, d.x) / TAU - PanelRotate) * n;
        if (n > 1.5) bd = length(d) * sin(min(fract(f), 1.0 - fract(f)) * TAU / n);
        return int(min(floor(f), n - 1.0));
    }
    // grid cells, row by row from the top-left
    vec2 g = max(vec2(GridCols, GridRows), 1.0);
    vec2 q = sp * g;
    vec2 e = abs(q - clamp(floor(q + 0.5), vec2(1.0), max(g - 1.0, 1.0))) * InSize / g;
    if (g.x > 1.5) bd = e.x;
    if (g.y > 1.5) bd = min(bd, e.y);
    vec2 cell = min(floor(q), g - 1.0);
    return int(cell.y * g.x + cell.x);
}

void main() {
    vec2 sp = vec2(texCoord.x, 1.0 - texCoord.y);
    if (PanelMode > 0.5) {
        float bd;
        if (region(sp, bd) != int(CurrentPanel + 0.5)) {
            fragColor = texture(DiffuseSampler, texCoord);
            return;
        }
        if (bd < PanelDivider * 0.006 * InSize.y) {
            fragColor = vec4(0.0, 0.0, 0.0, 1.0);
            return;
        }
    }

    // ---- UV distortions ----
    vec2 c = vec2(0.5);
    vec2 uv = texCoord + vec2(ShakeX, ShakeY) * 0.05;
    uv = c + (uv - c) * (1.0 - ZoomPunch * 0.5);
    vec2 d = uv - c;
    uv = c + d * (1.0 + Barrel * dot(d, d) * 2.0);
    // panel split: a diagonal cut, the two halves slide apart along it
    vec2 sn = normalize(vec2(1.0, 0.35));
    float sd = dot(texCoord - c, sn);
    uv += sign(sd) * vec2(-sn.y, sn.x) * PanelSplit * 0.05;

    // ---- radial / directional / plain blur (one combined tap loop) ----
    float a = DirBlurAngle * TAU;
    vec2 dir = vec2(cos(a), sin(a));
    vec3 col = vec3(0.0);
    for (int i = 0; i < 12; i++) {
        float t = float(i) / 11.0;
        vec2 p = c + (uv - c) * (1.0 - RadBlur * 0.15 * t);
        p += dir * DirBlur * 0.04 * (t - 0.5);
        p += oneTexel * Blur * 2.0 * sqrt(t) * vec2(cos(float(i) * 2.4), sin(float(i) * 2.4));
        col += T(p);
    }
    col /= 12.0;

    // ---- sharpen ----
    vec3 avg = (S(uv + vec2(oneTexel.x, 0.0)) + S(uv - vec2(oneTexel.x, 0.0))
              + S(uv + vec2(0.0, oneTexel.y)) + S(uv - vec2(0.0, oneTexel.y))) * 0.25;
    col += (S(uv) - avg) * Sharp;

    // ---- bloom: bright parts of a wide blur added on top ----
    if (Bloom > 0.0) {
        vec3 b = vec3(0.0);
        for (int i = 0; i < 12; i++) {
            float r = 3.0 + float(i) * 1.5;
            b += max(S(uv + oneTexel * r * vec2(cos(float(i) * 2.4), sin(float(i) * 2.4))) - 0.6, 0.0);
        }
        col += b / 12.0 * Bloom * 2.0;
    }

    // ---- colour ----
    col *= Bright;
    col = (col - 0.5) * Contrast + 0.5;
    col = mix(vec3(L(col)), col, Satur);
    col = mix(col, vec3(L(col)), Desat);
    col *= mix(vec3(1.0), vec3(1.5, 0.6, 0.6), RedTint);
    col *= mix(vec3(1.0), vec3(0.6, 0.8, 1.5), BlueTint);
    col = mix(col, 1.0 - col, Invert);
    col = clamp(col, 0.0, 1.0);
    if (Posterize > 0.0) {
        float n = max(Posterize, 1.0);
        col = floor(col * n + 0.5) / n;
    }
    if (Threshold > 0.0) col = vec3(step(Threshold, L(col)));
    vec2 hg = fract(gl_FragCoord.xy / 6.0) - 0.5;
    col = mix(col, col * step(length(hg), sqrt(L(col)) * 0.75), Halftone);

    // ---- Sobel edges in the outline colour ----
    vec2 o = oneTexel * EdgeThk;
    float l00 = L(S(uv + o * vec2(-1.0, -1.0))), l10 = L(S(uv + o * vec2(0.0, -1.0))), l20 = L(S(uv + o * vec2(1.0, -1.0)));
    float l01 = L(S(uv + o * vec2(-1.0, 0.0))), l21 = L(S(uv + o * vec2(1.0, 0.0)));
    float l02 = L(S(uv + o * vec2(-1.0, 1.0))), l12 = L(S(uv + o * vec2(0.0, 1.0))), l22 = L(S(uv + o * vec2(1.0, 1.0)));
    float gx = (l20 + 2.0 * l21 + l22) - (l00 + 2.0 * l01 + l02);
    float gy = (l02 + 2.0 * l12 + l22) - (l00 + 2.0 * l10 + l20);
    float e = length(vec2(gx, gy));
    vec3 oc = vec3(OutlineR, OutlineG, OutlineB);
    col = mix(col, oc, smoothstep(0.1, 0.4, e) * Edge);
    col += oc * e * EdgeGlow;

    // ---- speed lines: thin white rays from the centre ----
    vec2 rd = (texCoord - c) * vec2(InSize.x / InSize.y, 1.0);
    float ray = floor((atan(rd.y, rd.x) / TAU + 0.5) * 180.0);
    float lines = step(0.8, fract(sin(ray * 12.9898) * 43758.5453)) * smoothstep(0.2, 0.7, length(rd));
    col = mix(col, vec3(1.0), lines * SpeedLines);

    // ---- scanlines, vignette, split gutter ----
    col *= 1.0 - Scanlines * 0.5 * step(1.0, mod(gl_FragCoord.y, 2.0));
    col *= 1.0 - Vignette * smoothstep(0.3, 0.75, length(texCoord - c));
    col *= step(PanelSplit * 0.01, abs(sd));

    fragColor = vec4(clamp(col, 0.0, 1.0), 1.0);
}
