/*
 * Tests planet and sky JSON parsing, the start-up merge of datapack and config entries, the
 * gateway that sends a player entering a planet's sphere to its slab, and the planet, skybox and
 * fog rendering. Most tests write datapack files and restart, since packs are only read at start.
 * Rendering is measured through the vertex count of the last frame.
 */
package net.mcreator.darknesscore.jade;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.Tesselator;

import java.util.List;

import net.mcreator.darknesscore.GameTest;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** Datapack and config planets/skies, the proximity gateway, the renderers and the fog. */
class JadeJobsTest extends GameTest {

    /**
     * The gateway, renderers and fog act only in the darknesscore:earth_type dimension, so
     * teleports go through this prefix.
     */
    private static final String EARTH = "/execute in darknesscore:earth_type run tp ";

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("darknesscore", path); }

    private static JsonObject json(String s) { return JsonParser.parseString(s).getAsJsonObject(); }

    /** Writes data/darknesscore/jade/<kind>/<name>.json into a world datapack (read at the next start). */
    private void pack(String kind, String name, String json) throws Exception {
        datapackFile("data/darknesscore/jade/" + kind + "/" + name + ".json", json);
    }

    /**
     * Config mars replaces the datapack mars, and broken is skipped, which leaves 2 planets. Sky
     * lookups match "Earth-1" and "RED" regardless of case. Deleting the config sky and refreshing
     * brings the datapack sky back.
     */
    @Test
    void datapackAndConfigMergeAtStartWithConfigWinning() throws Exception {
        pack("planet", "mars", "{\"texture\": \"mars_pack\"}");
        pack("planet", "io", "{\"texture\": \"io\"}");
        pack("planet", "broken", "{\"radius\": 5}");
        pack("sky", "earth-1", "{\"skybox\": \"pack\"}");
        pack("sky", "red", "{\"world\": \"Red\", \"skybox\": \"red\"}");
        JadePlanetStore.save("mars", json("{\"texture\": \"mars_config\"}"));
        JadeSkyStore.save("earth-1", json("{\"skybox\": \"config\"}"));
        restart();

        assertEquals("darknesscore:textures/planet/mars_config.png", JadePlanets.get(id("mars")).texture.toString());
        assertNotNull(JadePlanets.get(id("io")));
        assertNull(JadePlanets.get(id("broken")), "a planet file without texture is skipped");
        assertEquals(2, JadePlanets.all().size());
        assertEquals("darknesscore:textures/sky/config.png", JadeSkies.forWorld("Earth-1").skybox.toString());
        assertEquals("darknesscore:textures/sky/red.png", JadeSkies.forWorld("RED").skybox.toString());

        JadeSkyStore.delete("earth-1");
        JadeSkies.refreshFromConfig();
        assertEquals("darknesscore:textures/sky/pack.png", JadeSkies.forWorld("earth-1").skybox.toString());
    }

    /**
     * Mars, with radius 10 at (2000, 100, 2000), sends the player to slab "red", whose padded name
     * is trimmed. A disabled planet, a planet outside earth_type and a planet with an unregistered
     * slab send nobody. Home, with radius 300 at the origin and no slab, sends the player to
     * Earth-1.
     */
    @Test
    void walkingIntoAPlanetSendsThePlayerOncePerEntry() throws Exception {
        pack("planet", "home", "{\"texture\": \"earth1\", \"radius\": 300, \"position\": [0, 64, 0], \"surface\": {}}");
        pack("planet", "mars", "{\"texture\": \"mars\", \"radius\": 10, \"position\": [2000, 100, 2000], \"surface\": {\"slab\": \" red \"}}");
        pack("planet", "off", "{\"texture\": \"x\", \"enabled\": false, \"position\": [3000, 100, 3000], \"surface\": {}}");
        pack("planet", "lost", "{\"texture\": \"x\", \"position\": [4000, 100, 4000], \"surface\": {\"slab\": \"nowhere\"}}");
        restart();
        type("/darknesscore multiverse create red");

        assertTrue(type("/execute in minecraft:overworld run tp 2000 100 2000").stream().noneMatch(l -> l.contains("Entering")), "only in darknesscore:earth_type");
        assertTrue(type(EARTH + "3000 100 3000").stream().noneMatch(l -> l.contains("Entering")), "disabled planet");
        assertTrue(type(EARTH + "4000 100 4000").contains("Could not reach slab 'nowhere' (not registered?)"));

        assertTrue(type(EARTH + "2000 102 2000").contains("[action bar] Entering red..."));
        // The red slab's centre lies around x 300000.
        assertEquals(300000, player().getX(), 100, "near the slab's centre");
        game.tick(1); // a tick outside every sphere re-arms

        // Earth-1's centre lies inside "home": sent once, not again while still inside.
        int n = game.chat().size();
        // (100, 100, 100) lies about 146 blocks from home's centre, inside its radius of 300. The
        // arrival point is still inside, so the 20 ticks that follow must not send the player
        // again.
        type(EARTH + "100 100 100");
        game.tick(20);
        List<String> out = game.chat().subList(n, game.chat().size());
        assertEquals(1, out.stream().filter(l -> l.equals("[action bar] Entering Earth-1...")).count(), out.toString());
        assertEquals(0.5, player().getX(), 1e-6);
        type(EARTH + "1000 100 1000");
        assertTrue(type(EARTH + "100 100 100").contains("[action bar] Entering Earth-1..."), "re-armed after leaving");
    }

    /**
     * Mars sits 300 blocks ahead along +Z. The sphere is drawn as a 24 × 24 grid of quads, giving
     * 2304 vertices; facing away or disabling the planet through config draws nothing.
     */
    @Test
    void planetRendererDrawsEnabledPlanetsInView() throws Exception {
        pack("planet", "mars", "{\"texture\": \"mars\", \"radius\": 20, \"position\": [5000, 150, 5300]}");
        restart();
        type(EARTH + "5000 150 5000");
        player().setYRot(0); // looking towards +Z, at the planet
        game.tick(1);
        assertEquals(24 * 24 * 4, Tesselator.verticesThisFrame(), "the sphere");
        player().setYRot(180);
        game.tick(1);
        assertEquals(0, Tesselator.verticesThisFrame(), "behind the camera");
        player().setYRot(0);
        JadePlanetStore.save("mars", json("{\"texture\": \"mars\", \"enabled\": false, \"position\": [5000, 150, 5300]}"));
        JadePlanets.refreshFromConfig();
        game.tick(1);
        assertEquals(0, Tesselator.verticesThisFrame(), "disabled");
    }

    @Test
    void skyboxRendererDrawsTheSkyOfThePlayersWorld() throws Exception {
        pack("sky", "earth-1", "{\"skybox\": \"nebula\", \"sun\": \"sun\", \"moon\": \"moon\", \"sky_rings\": \"rings\"}");
        pack("sky", "red", "{\"skybox\": \"darknesscore:textures/sky/red.png\"}");
        restart();
        type("/darknesscore multiverse create red");
        type(EARTH + "10 100 10");
        // The count is a 24-vertex cube, 4 vertices each for the sun and moon, and 96 ring quads
        // of 4 vertices, 416 in all.
        assertEquals(24 + 4 + 4 + 96 * 4, Tesselator.verticesThisFrame(), "cube, sun, moon and ring");
        type(EARTH + "300000 100 0");
        assertEquals(24, Tesselator.verticesThisFrame(), "the slab's own sky");
        type(EARTH + "600000 100 0");
        assertEquals(0, Tesselator.verticesThisFrame(), "no world there");
        type("/execute in minecraft:overworld run tp 10 100 10");
        assertEquals(0, Tesselator.verticesThisFrame(), "overworld");
    }

    /**
     * The -4 fog start arrives as 0 and the end as 60. For the red slab, an end of 0 leaves the
     * fog at the render distance × 16 blocks, while the default colour 0.05, 0.05, 0.08 still
     * applies.
     */
    @Test
    void skyFogReachesTheFogEvents() throws Exception {
        pack("sky", "earth-1", "{\"fog\": {\"r\": 0.2, \"g\": 0.1, \"b\": 0.3, \"start\": -4, \"end\": 60}}");
        pack("sky", "red", "{\"fog\": {}}");
        restart();
        type("/darknesscore multiverse create red");
        type(EARTH + "10 100 10");
        assertEquals(0f, RenderSystem.getShaderFogStart());
        assertEquals(60f, RenderSystem.getShaderFogEnd());
        // The fog colour event is posted directly with white and read back after the mod's handler
        // has changed it.
        var color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(mc().gameRenderer.getMainCamera(), 1, 1f, 1f, 1f));
        assertArrayEquals(new float[]{0.2f, 0.1f, 0.3f}, new float[]{color.getRed(), color.getGreen(), color.getBlue()});

        type(EARTH + "300000 100 0"); // end 0 keeps the distances, the colour still applies
        float far = mc().options.renderDistance * 16f;
        assertEquals(far, RenderSystem.getShaderFogEnd());
        color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(mc().gameRenderer.getMainCamera(), 1, 1f, 1f, 1f));
        assertArrayEquals(new float[]{0.05f, 0.05f, 0.08f}, new float[]{color.getRed(), color.getGreen(), color.getBlue()});
    }

    /**
     * Shape names are case-insensitive, and an unknown one such as "disc" becomes SPHERE. A bare
     * texture name maps to textures/planet/<name>.png, a name with ".png" stays under the
     * darknesscore namespace, and a namespaced name is kept. A blank night texture or slab becomes
     * null. The defaults are radius 16, gravity 1.0, and rings at 1.3 and 2.0 times the planet
     * radius.
     */
    @Test
    void planetJsonRules() {
        JadePlanet p = JadePlanet.fromJson(id("file"), json("{\"texture\": \"earth1\", \"night_texture\": \"  \", \"shape\": \"Cube\"}"));
        assertEquals(id("file"), p.id);
        assertEquals(JadePlanet.Shape.CUBE, p.shape);
        assertEquals(16.0, p.radius);
        assertEquals("darknesscore:textures/planet/earth1.png", p.texture.toString());
        assertNull(p.nightTexture, "blank night texture");
        assertTrue(p.enabled && p.billboard);
        assertNull(p.surface);

        p = JadePlanet.fromJson(id("file"), json("{\"id\": \"other:moon\", \"texture\": \"moon.png\", \"night_texture\": \"ns:n\","
                + " \"shape\": \"disc\", \"rings\": {\"texture\": \"a:r\"}, \"surface\": {\"slab\": \" \"}}"));
        assertEquals("other:moon", p.id.toString());
        assertEquals(JadePlanet.Shape.SPHERE, p.shape);
        assertEquals("darknesscore:moon.png", p.texture.toString());
        assertEquals("ns:n", p.nightTexture.toString());
        assertEquals(1.3, p.rings.innerRadius, 1e-9, "ring radii are multiples of the planet radius");
        assertEquals(2.0, p.rings.outerRadius, 1e-9);
        assertNull(p.surface.slab);
        assertEquals(1.0, p.surface.gravity);

        var ex = assertThrows(IllegalArgumentException.class, () -> JadePlanet.fromJson(id("x"), json("{\"radius\": 2}")));
        assertEquals("Jade planet missing required field: texture", ex.getMessage());
    }

    /**
     * A bare skybox name goes under textures/sky/ and a bare sun name under textures/environment/,
     * while a path with ".png" is kept as given. Fog overrides only as an object, and its missing
     * channels default to 0.05 with start and end 0. A null sky_r falls back to 1.
     */
    @Test
    void skyJsonRules() {
        JadeSky s = JadeSky.fromJson("w", json("{\"skybox\": \"nebula\", \"sun\": \"sun\", \"moon\": \"dir/m.png\", \"sky_rings\": \"\", \"fog\": true}"));
        assertEquals("darknesscore:textures/sky/nebula.png", s.skybox.toString());
        assertEquals("darknesscore:textures/environment/sun.png", s.sun.toString());
        assertEquals("darknesscore:dir/m.png", s.moon.toString());
        assertNull(s.skyRings, "blank texture");
        assertFalse(s.fogOverride, "fog only as an object");
        assertEquals(0f, s.fogR);
        assertTrue(s.showStars);
        assertArrayEquals(new float[]{1f, 1f, 1f, 1f, 30f, 20f, 25f, 1f},
                new float[]{s.skyR, s.skyG, s.skyB, s.skyAlpha, s.sunSize, s.moonSize, s.skyRingsTilt, s.skyRingsSize});

        s = JadeSky.fromJson("w", json("{\"skybox\": \"ns:sky/x.png\", \"stars\": false, \"sky_r\": null, \"fog\": {\"b\": 0.5}}"));
        assertEquals("ns:sky/x.png", s.skybox.toString());
        assertFalse(s.showStars);
        assertEquals(1f, s.skyR);
        assertTrue(s.fogOverride);
        assertArrayEquals(new float[]{0.05f, 0.05f, 0.5f, 0f, 0f}, new float[]{s.fogR, s.fogG, s.fogB, s.fogStart, s.fogEnd});
    }
}
