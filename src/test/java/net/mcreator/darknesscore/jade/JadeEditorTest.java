/*
 * Drives JadeEditorScreen with simulated clicks and typing, and reads its status line from the
 * last rendered frame. The tests check that config entries override datapack ones after a refresh,
 * that validation failures write nothing, that Save and Delete change the live sets, and that
 * opening the editor requires creative operator rights.
 */
package net.mcreator.darknesscore.jade;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import java.util.List;

import net.mcreator.darknesscore.GameTest;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class JadeEditorTest extends GameTest {

    /**
     * Saving as "Moon" and deleting as "moon" both reach this id, so stored names resolve
     * case-insensitively.
     */
    private static final ResourceLocation MOON = ResourceLocation.fromNamespaceAndPath("darknesscore", "moon");

    /**
     * Deleting the config file and refreshing brings the datapack texture back.
     */
    @Test
    void configPlanetOverridesTheDatapackOneAfterARefresh() throws Exception {
        datapackFile("data/darknesscore/jade/planet/moon.json", "{\"texture\": \"moon_pack\"}");
        restart();
        assertEquals("darknesscore:textures/planet/moon_pack.png", JadePlanets.get(MOON).texture.toString());

        JadePlanetStore.save("Moon", JsonParser.parseString("{\"texture\": \"moon_config\", \"radius\": 40}").getAsJsonObject());
        JadePlanets.refreshFromConfig();
        assertEquals("darknesscore:textures/planet/moon_config.png", JadePlanets.get(MOON).texture.toString());
        assertEquals(40.0, JadePlanets.get(MOON).radius);

        JadePlanetStore.delete("moon");
        JadePlanets.refreshFromConfig();
        assertEquals("darknesscore:textures/planet/moon_pack.png", JadePlanets.get(MOON).texture.toString());
    }

    /**
     * A planet without a texture is refused at validation, so the store stays empty until valid
     * JSON is saved.
     */
    @Test
    void savingAPlanetWithoutTextureWritesNothingAndSaysWhy() {
        fill(true, "ceres", "{\"radius\": 3}");
        assertTrue(JadePlanetStore.names().isEmpty());
        assertTrue(mc().lastFrameText().contains("Not saved: Jade planet missing required field: texture"), mc().lastFrameText().toString());

        fill(true, "ceres", "{\"texture\": \"ceres\"}");
        assertEquals(List.of("ceres"), JadePlanetStore.names());
        assertNotNull(JadePlanets.get(ResourceLocation.fromNamespaceAndPath("darknesscore", "ceres")));
        assertTrue(mc().lastFrameText().contains("ceres"), "the stored planet is listed");
    }

    /**
     * "Red" is listed and loaded as "red", so the stored file name is lower-cased. A second Delete
     * on the same name reports that nothing is stored.
     */
    @Test
    void savingAndDeletingChangeTheLiveSets() {
        fill(false, "Red", "{\"skybox\": \"red\"}");
        assertEquals("darknesscore:textures/sky/red.png", JadeSkies.forWorld("red").skybox.toString());
        assertTrue(mc().lastFrameText().contains("Saved sky 'Red'."), mc().lastFrameText().toString());
        type("/darknesscore editor open jade");
        at(10, 57, 0); // the first stored name in the list
        assertTrue(mc().lastFrameText().contains("Loaded 'red'."), mc().lastFrameText().toString());
        click(widget("Delete"));
        assertNull(JadeSkies.forWorld("red"));
        assertEquals(List.of(), JadeSkyStore.names());

        fill(true, "ceres", "{\"texture\": \"ceres\"}");
        click(widget("Delete"));
        assertNull(JadePlanets.get(ResourceLocation.fromNamespaceAndPath("darknesscore", "ceres")));
        assertTrue(mc().lastFrameText().contains("Deleted 'ceres'."), mc().lastFrameText().toString());
        click(widget("Delete"));
        assertTrue(mc().lastFrameText().contains("Nothing stored as 'ceres'."), mc().lastFrameText().toString());

        mc().setScreen(null);
        type("/gamemode survival");
        // Outside creative mode the command fails and no screen opens.
        assertEquals(List.of("[FAIL] Darkness Core editors require being an operator in creative mode."), type("/darknesscore editor open jade"));
        assertNull(mc().screen);
    }

    /** Opens the editor, picks the kind, types a name and JSON and clicks Save. */
    private void fill(boolean planets, String name, String json) {
        // Each call opens a new screen, which starts on skies, so one click on the kind button
        // switches to planets.
        type("/darknesscore editor open jade");
        assertInstanceOf(JadeEditorScreen.class, mc().screen);
        if (planets) click(widget("Kind: Skies"));
        click(widget("name"));
        typeText(name);
        // The JSON box is found by its type instead of by its label.
        click((AbstractWidget) mc().screen.children().stream().filter(w -> w instanceof MultiLineEditBox).findFirst().orElseThrow());
        typeText(json);
        click(widget("Save"));
    }
}
