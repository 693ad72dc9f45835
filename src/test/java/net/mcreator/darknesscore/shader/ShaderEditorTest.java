package net.mcreator.darknesscore.shader;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.mcreator.darknesscore.GameTest;
import net.minecraft.client.gui.components.AbstractWidget;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The shader editor opened by command or key and driven through its widgets and mouse zones. */
class ShaderEditorTest extends GameTest {
    // The editor on the 640x360 GUI: the side panel starts at x 378; slider row r sits at y 178 + 18 r, its track at x 474..600.
    static final int PX = 378, TRACK = 474, TRACK_W = 126;

    /** The button with this label on the right side panel (right) or the left column. */
    static AbstractWidget button(String label, boolean right) {
        return mc().screen.children().stream().filter(w -> w instanceof AbstractWidget a && a.getMessage().getString().equals(label) && (a.getX() >= PX) == right)
                .map(w -> (AbstractWidget) w).findFirst().orElseThrow(() -> new AssertionError("no button " + label));
    }

    /** A fresh editor as at a game start, and no effect left on (the state is static, and the tests share one JVM). */
    @BeforeEach
    @AfterEach
    void freshEditor() throws Exception {
        for (var f : ShaderEditorScreen.class.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) || java.lang.reflect.Modifier.isFinal(f.getModifiers())) continue;
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? false : f.getType() == int.class ? 0 : f.getType() == PanelComposition.class ? new PanelComposition() : null);
        }
        ImpactPlayback.stop();
        ImpactShaderRenderer.COMPOSITION = null;
        ImpactShaderRenderer.ACTIVE = false;
    }

    static int row(int r) { return 178 + 18 * r + 9; }

    ShaderSequence editing() { return ShaderPresetStore.fromJson(copy()); }

    String copy() { click(button("Copy", true)); return mc().keyboardHandler.getClipboard(); }

    ShaderEditorScreen open() {
        type("/darknesscore editor open shader");
        return assertInstanceOf(ShaderEditorScreen.class, mc().screen);
    }

    @Test
    void editorOpensOnlyForCreativeOpsByCommandAndKey() {
        type("/gamemode survival");
        assertEquals(List.of("[FAIL] Darkness Core editors require being an operator in creative mode."), type("/darknesscore editor open shader"));
        mc().keyPress(GLFW.GLFW_KEY_G, 0);
        game.tick(1);
        assertNull(mc().screen);
        type("/gamemode creative");
        open();
        mc().keyPress(GLFW.GLFW_KEY_G, 0);
        game.tick(1);
        assertNull(mc().screen, "G closes the editor");
        mc().keyPress(GLFW.GLFW_KEY_G, 0);
        game.tick(1);
        assertInstanceOf(ShaderEditorScreen.class, mc().screen, "G opens it");
        assertTrue(mc().lastFrameText().contains("Corvel's Shader Editor"));
    }

    @Test
    void framesSlidersAndClipboard() {
        open();
        mc().keyboardHandler.setClipboard("{\"Invert\": 1}");
        click(button("Paste", true));
        assertEquals(1, editing().frames.size());
        ShaderParams p = editing().frames.get(0).params;
        assertEquals(1f, p.Invert);
        assertEquals(1f, p.Contrast, "a lone params object keeps the other defaults");
        // sliders: click jumps, drag follows, shift-drag moves a quarter as far, double-click resets
        at(TRACK + TRACK_W, row(2), 0); // Desat = 1
        mc().mouseClick(TRACK, row(7), 0, 0); // Contrast 0
        mc().mouseDrag(TRACK + TRACK_W / 2.0, row(7), 0, 63, 0, 0); // 1.5
        mc().mouseRelease(TRACK + TRACK_W / 2.0, row(7), 0, 0);
        mc().mouseClick(TRACK, row(3), 0, GLFW.GLFW_MOD_SHIFT); // Satur stays 1
        mc().mouseDrag(TRACK + 42, row(3), 0, 42, 0, GLFW.GLFW_MOD_SHIFT); // + 42 px * 3/126/4 = 0.25
        mc().mouseRelease(TRACK + 42, row(3), 0, 0);
        at(TRACK, row(1), 0); at(TRACK, row(1), 0); // Invert: double-click resets to 0
        p = editing().frames.get(0).params;
        assertEquals(List.of(1f, 1.5f, 0f), List.of(p.Desat, p.Contrast, p.Invert));
        assertEquals(1.25f, p.Satur, 1e-4);
        // frames: + chip, ticks, ease, dup, move, select, del
        at(PX + 6 + 20 + 9, 58, 0); // "+" chip after frame 1
        click(button("+", true));
        click(button("Lin", true)); // -> In
        click(button("Dup", true));
        click(button("<", true));
        click(button("<", true)); // the copy of frame 2 moved to the front
        ShaderSequence s = editing();
        assertEquals(List.of(5, 4, 5), s.frames.stream().map(f -> f.ticks).toList());
        assertEquals(List.of(Easing.EASE_IN, Easing.CUT, Easing.EASE_IN), s.frames.stream().map(f -> f.transition).toList());
        assertEquals(1.5f, s.frames.get(1).params.Contrast);
        at(PX + 6 + 9, 58, 0); // chip 1
        click(button("Del", true));
        assertEquals(2, editing().frames.size());
        assertEquals(1.5f, editing().frames.get(0).params.Contrast, "the selected copy deleted");
        click(button("Reset", true));
        String fresh = new com.google.gson.Gson().toJson(new ShaderParams());
        assertEquals(fresh, new com.google.gson.Gson().toJson(editing().frames.get(0).params));
        click(button("Rand", true));
        assertNotEquals(fresh, new com.google.gson.Gson().toJson(editing().frames.get(0).params));
        // play/stop preview, gameplay, dummy
        click(button("Play", true));
        assertTrue(ImpactPlayback.isPlaying());
        click(button("Stop", true));
        assertFalse(ImpactPlayback.isPlaying());
        click(button("Gameplay: OFF", false));
        click(button("Dummy: OFF", false));
        assertTrue(mc().lastFrameText().containsAll(List.of("Gameplay: ON", "Dummy: ON")));
        mc().keyPress(GLFW.GLFW_KEY_ESCAPE, 0);
        assertTrue(ImpactShaderRenderer.ACTIVE, "gameplay keeps the effect after closing");
    }

    @Test
    void presetsSaveListAppendOpenAndDelete() throws Exception {
        datapackFile("assets/darknesscore/shaders/glow.json", "{\"frames\": [{\"params\": {\"Bloom\": 2}}, {\"params\": {\"Bloom\": 1}}]}");
        restart();
        open();
        click(button("Reset", true));
        at(TRACK + TRACK_W, row(4), 0); // Red tint 1
        click(widget("name"));
        typeText("My Red!");
        click(button("Save", true));
        Path saved = gameDir.resolve("config/darknesscore/shaders/my_red_.json");
        assertEquals(1f, ShaderPresetStore.fromJson(Files.readString(saved)).frames.get(0).params.RedTint);
        assertEquals(List.of("glow", "my_red_"), ShaderPresetStore.list());
        assertTrue(mc().lastFrameText().containsAll(List.of("glow", "my_red_")));
        at(PX + 20, 120 + 6, 0); // click glow: its two frames are appended
        assertEquals(List.of(0f, 2f, 1f), editing().frames.stream().map(f -> f.params.Bloom).toList());
        at(PX + 20, 133 + 6, GLFW.GLFW_MOD_SHIFT); // shift-click my_red_: opened alone
        assertEquals(1, editing().frames.size());
        assertEquals(1f, editing().frames.get(0).params.RedTint);
        at(634, 133 + 6, 0); // delete my_red_
        assertFalse(Files.exists(saved));
        assertEquals(List.of("glow"), ShaderPresetStore.list());
        assertNull(ShaderPresetStore.loadSequence("My Red!"));
    }

    @Test
    void panelsAndSavedCompositions() throws Exception {
        ShaderPresetStore.save("red", ShaderPresetStore.fromJson("{\"RedTint\": 1}").frames.get(0).params);
        open();
        click(button("Panels: OFF", false)); // wedges, 2
        click(button("+", false)); // 3 wedges
        at(114, 115, 0); // rotate +0.05
        mc().mouseClick(200, 100, 0, 0); // drag the centre to the middle
        mc().mouseDrag(320, 180, 0, 120, 80, 0);
        mc().mouseRelease(320, 180, 0, 0);
        game.tick(1);
        assertEquals(List.of(1f, 3f, 0.05f, 0.5f, 0.5f), uniforms("PanelMode", "PanelCount", "PanelRotate", "PanelCenterX", "PanelCenterY"));
        click(button("Mode: Wedge", false)); // grid 2 x 1
        click(button("+", false)); // 3 columns
        click(button("Div +", false));
        at(60, 162 + 13 + 6, 0); // panel 2
        at(TRACK + TRACK_W, row(1), 0); // its Invert 1
        at(60, 162 + 26 + 6, 0); // panel 3
        at(PX + 20, 120 + 6, 0); // gets preset "red"
        click(widget("name"));
        typeText("Trio");
        click(button("Save Comp", false));
        PanelComposition c = PanelComposition.load("trio");
        assertEquals(List.of(2, 3, 1), List.of(c.mode, c.cols, c.rows));
        assertEquals(List.of(0f, 1f, 0f), c.panels.stream().map(p -> p.Invert).toList());
        assertEquals(List.of(0f, 0f, 1f), c.panels.stream().map(p -> p.RedTint).toList());
        assertEquals(List.of(2f, 3f, 1f, 0.1f, 2f, 1f), uniforms("PanelMode", "GridCols", "GridRows", "PanelDivider", "CurrentPanel", "RedTint"));
        click(button("Mode: Grid", false));
        at(8, 360 - 22 - 11 + 5, 0); // "trio" in the saved comps list
        assertEquals(2f, ShaderPlayTest.uniform("PanelMode"));
        assertTrue(mc().lastFrameText().containsAll(List.of("trio", "Mode: Grid", "Cols 3")));
        // more saved comps than fit under the panel list: a low panel row still selects its panel
        for (int i = 0; i < 10; i++) PanelComposition.save("c" + i, new PanelComposition());
        open();
        click(button("+", false)); // 4 columns
        at(114, 115, 0); // 2 rows: 8 panels
        at(60, 162 + 7 * 13 + 6, 0); // panel 8
        assertEquals(List.of(4f, 2f, 7f), uniforms("GridCols", "GridRows", "CurrentPanel"));
    }

    static List<Float> uniforms(String... names) throws Exception {
        List<Float> out = new java.util.ArrayList<>();
        for (String n : names) out.add(Math.round(ShaderPlayTest.uniform(n) * 1000) / 1000f);
        return out;
    }
}
