/*
 * Runs the mod's shader play and stop commands in the test game and checks the floats that the
 * impact post pass's uniforms hold after each tick. Presets are JSON files written into the game's
 * config shader folder before a command names them. The uniform reader reaches the renderer's
 * static chain and PostChain's private passes list by reflection. Each test begins and ends with
 * playback and shake stopped and the renderer's composition and active flag cleared. The last test
 * also checks sequence sampling and easing curves directly, with no rendering.
 */
package net.mcreator.darknesscore.shader;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.mcreator.darknesscore.GameTest;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Shader play and stop, the post-chain resources and the playback rules they rest on. */
class ShaderPlayTest extends GameTest {

    /**
     * Uniforms the renderer sets in addition to the ShaderParams fields; the resource test
     * requires the program JSON and impact.fsh to declare these as well.
     */
    static final List<String> PANEL_UNIFORMS = List.of("PanelMode", "CurrentPanel", "PanelCount", "PanelCenterX", "PanelCenterY",
            "GridCols", "GridRows", "PanelDivider", "PanelRotate");

    /** No effect left on from another test (the mod's state is static, and the tests share one JVM). */
    @BeforeEach
    @AfterEach
    void quiet() { ImpactPlayback.stop(); ScreenShakeShader.stop(); ImpactShaderRenderer.COMPOSITION = null; ImpactShaderRenderer.ACTIVE = false; }

    /** The value the post chain's impact program holds for a uniform (null: not declared). */
    static Float uniform(String name) throws Exception {
        // f.get(null) below reads a static field, so this only works once the renderer has built
        // its chain; before that the cast and get(0) throw.
        Field f = ImpactShaderRenderer.class.getDeclaredField("chain");
        f.setAccessible(true);
        Field p = PostChain.class.getDeclaredField("passes");
        p.setAccessible(true);
        // Takes pass 0 on the assumption that the impact program is the chain's first pass.
        PostPass pass = ((List<PostPass>) p.get(f.get(null))).get(0);
        var u = pass.getEffect().getUniform(name);
        // Only the first component is read, which is enough for the single float uniforms these
        // tests check.
        return u == null ? null : u.getFloat(0);
    }

    void preset(String name, String json) throws Exception {
        Path dir = gameDir.resolve("config/darknesscore/shaders");
        Files.createDirectories(dir);
        // Overwrites any earlier preset with the same name; the file name is the preset name plus
        // .json.
        Files.writeString(dir.resolve(name + ".json"), json);
    }

    @Test
    void playTwoPresetsWithShakeThenStopAfterItsLoops() throws Exception {
        preset("red", "{\"RedTint\": 1}");
        preset("blue", "{\"frames\": [{\"params\": {\"BlueTint\": 1, \"Bright\": 2}, \"ticks\": 1}]}");
        // Red lasts 2 ticks and blue 1, and the whole sequence plays twice, so six ticks cover
        // both loops exactly.
        assertEquals(List.of("Shader sent to 1 player(s)"), type("/darknesscore shader play @s 2 red 2 blue 1 shake 50 4"));
        List<String> seen = new ArrayList<>();
        List<Float> shake = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            seen.add(uniform("RedTint") + "/" + uniform("BlueTint"));
            shake.add(uniform("ShakeX"));
            // At i = 2 the blue frame is shown, and its Bright of 2 reaches the shader scaled by
            // the time-of-day multiplier.
            if (i == 2) assertEquals(2f * ShaderTimeOfDay.brightnessMult(), uniform("Bright"), 1e-5);
            game.tick(1);
        }
        // Ticks 0 to 1 show red, tick 2 blue, then the same again for the second loop.
        assertEquals(List.of("1.0/0.0", "1.0/0.0", "0.0/1.0", "1.0/0.0", "1.0/0.0", "0.0/1.0"), seen);
        assertTrue(ShaderTimeOfDay.brightnessMult() < 1f, "dawn darkens");
        assertTrue(shake.subList(0, 3).stream().anyMatch(v -> v != 0f), "shake reaches ShakeX " + shake);
        // After the sixth tick both loops are done, so playback and the effect are both off.
        assertFalse(ImpactPlayback.isPlaying());
        assertFalse(ImpactShaderRenderer.ACTIVE);
    }

    @Test
    void stopEndsPicturesAndShake() throws Exception {
        preset("red", "{\"RedTint\": 1}");
        type("/darknesscore shader play @a -1 red 3 shake 100 1000");
        game.tick(40);
        assertTrue(ImpactPlayback.isPlaying(), "-1 loops forever");
        assertEquals(List.of("Shader stopped on 1 player(s)"), type("/darknesscore shader stop Dev"));
        assertFalse(ImpactPlayback.isPlaying());
        assertFalse(ImpactShaderRenderer.ACTIVE);
        // Stopping also zeroes the shake at once, even though it was started with a far longer
        // count.
        assertEquals(0f, ImpactShaderRenderer.shakeX);
    }

    @Test
    void chainResourcesDeclareEveryUniformTheCodeSets() throws Exception {
        String fsh = new String(getClass().getResourceAsStream("/assets/darknesscore/shaders/program/impact.fsh").readAllBytes());
        JsonObject program = JsonParser.parseString(new String(getClass().getResourceAsStream("/assets/darknesscore/shaders/program/impact.json").readAllBytes())).getAsJsonObject();
        List<String> declared = new ArrayList<>();
        program.getAsJsonArray("uniforms").forEach(u -> declared.add(u.getAsJsonObject().get("name").getAsString()));
        ShaderParams p = new ShaderParams();
        List<String> names = new ArrayList<>(PANEL_UNIFORMS);
        float v = 0.01f;
        // Each field gets a distinct value (0.02, 0.03, …), so a field sent to the wrong uniform
        // makes the check fail; setFloat needs every public field to be a float.
        for (Field f : ShaderParams.class.getFields()) { f.setFloat(p, v += 0.01f); names.add(f.getName()); }
        for (String n : names) {
            assertTrue(declared.contains(n), n + " in program json");
            // (?s) lets the match span lines; the name only has to appear as a whole word before
            // the next semicolon of a uniform float declaration, so names in a comma list also
            // count.
            assertTrue(fsh.matches("(?s).*uniform float[^;]*\\b" + n + "\\b.*"), n + " in impact.fsh");
        }
        ImpactShaderRenderer.CURRENT = p;
        ImpactShaderRenderer.ACTIVE = true;
        // One tick lets the renderer push CURRENT into the uniforms.
        game.tick(1);
        for (Field f : ShaderParams.class.getFields()) {
            // Only Bright is scaled by the time-of-day multiplier; every other field passes
            // through unchanged.
            float want = f.getFloat(p) * (f.getName().equals("Bright") ? ShaderTimeOfDay.brightnessMult() : 1f);
            assertEquals(want, uniform(f.getName()), 1e-5, f.getName());
        }
        ImpactShaderRenderer.ACTIVE = false;
    }

    @Test
    void loopsShakeAndSequenceRules() throws Exception {
        preset("red", "{\"RedTint\": 1}");
        // loops 0: only the shake runs, and it ends a running sequence's pictures
        type("/darknesscore shader play @s -1 red 2");
        // Loops 0 replaces the running -1 sequence and plays no frames, but the shake still turns
        // the effect on.
        type("/darknesscore shader play @s 0 red 2 shake 10 3");
        assertFalse(ImpactPlayback.isPlaying());
        assertTrue(ImpactShaderRenderer.ACTIVE, "the shake keeps the effect on");
        game.tick(3);
        assertFalse(ImpactShaderRenderer.ACTIVE, "a shake that raised the effect ends it");
        // a shake ending during a sequence leaves the sequence running
        type("/darknesscore shader play @s 1 red 20 shake 10 2");
        game.tick(5);
        assertTrue(ImpactPlayback.isPlaying());
        assertTrue(ImpactShaderRenderer.ACTIVE);
        assertEquals(0f, ImpactShaderRenderer.shakeX);
        // sampling: frame weights, easing of the outgoing frame, last frame held
        ShaderParams a = new ShaderParams(), b = new ShaderParams(), c = new ShaderParams();
        b.Invert = 1f; c.Invert = 0.5f;
        ShaderSequence s = new ShaderSequence(List.of(new ShaderFrame(a, 2, Easing.EASE_IN), new ShaderFrame(b, 1, Easing.CUT), new ShaderFrame(c, 1, Easing.LINEAR)));
        // The frames last 2 + 1 + 1 = 4 ticks, so 0.25 is tick 1, halfway through frame 0; EASE_IN
        // of 0.5 is 0.25, and the step from 0 toward 1 gives 0.25.
        assertEquals(0.25f, s.sample(0.25f).Invert, 1e-5); // half-way through frame 0, eased in
        // 0.7 is tick 2.8, inside frame 1, whose CUT easing holds b's value of 1.
        assertEquals(1f, s.sample(0.7f).Invert, 1e-5); // CUT holds frame 1
        // 1.5 is past the end, so the last frame's 0.5 is held.
        assertEquals(0.5f, s.sample(1.5f).Invert, 1e-5);
        // 0.15625 equals 3t² − 2t³ at t = 0.25, and 0.75 below equals 1 − (1 − t)² at t = 0.5.
        assertEquals(0.15625f, Easing.EASE_IN_OUT.apply(0.25f), 1e-6);
        assertEquals(0.75f, Easing.EASE_OUT.apply(0.5f), 1e-6);
    }
}
