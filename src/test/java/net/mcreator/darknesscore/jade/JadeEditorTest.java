package net.mcreator.darknesscore.jade;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.mcreator.darknesscore.GameTest;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class JadeEditorTest extends GameTest {

    private static final ResourceLocation MOON = ResourceLocation.fromNamespaceAndPath("darknesscore", "moon");

    @Test
    void configPlanetOverridesTheDatapackOneAfterARefresh() throws Exception {
        Path pack = gameDir.resolve("world/datapacks/p/data/darknesscore/jade/planet");
        Files.createDirectories(pack);
        Files.writeString(pack.resolve("moon.json"), "{\"texture\": \"moon_pack\"}");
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

    @Test
    void savingAPlanetWithoutTextureWritesNothingAndSaysWhy() {
        fill("ceres", "{\"radius\": 3}");
        assertTrue(JadePlanetStore.names().isEmpty());
        assertTrue(mc().lastFrameText().contains("Not saved: Jade planet missing required field: texture"), mc().lastFrameText().toString());

        fill("ceres", "{\"texture\": \"ceres\"}");
        assertEquals(List.of("ceres"), JadePlanetStore.names());
        assertNotNull(JadePlanets.get(ResourceLocation.fromNamespaceAndPath("darknesscore", "ceres")));
        assertTrue(mc().lastFrameText().contains("ceres"), "the stored planet is listed");
    }

    /** Opens the editor, switches to planets, types a name and JSON and clicks Save. */
    private void fill(String name, String json) {
        type("/darknesscore editor open jade");
        assertInstanceOf(JadeEditorScreen.class, mc().screen);
        click(widget("Kind: Skies"));
        click(widget("name"));
        typeText(name);
        click((AbstractWidget) mc().screen.children().stream().filter(w -> w instanceof MultiLineEditBox).findFirst().orElseThrow());
        typeText(json);
        click(widget("Save"));
    }
}
