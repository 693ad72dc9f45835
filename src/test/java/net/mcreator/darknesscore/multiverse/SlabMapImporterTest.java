/*
 * Checks the importmap command, which reads a slab's JSON file, named after the slab in lower
 * case, from SlabMapImporter.folder() and applies its border, terrain, gravity, biomes and content
 * tag to the record. The whole file is checked before anything is applied, so one bad field or
 * unreadable JSON leaves the record exactly as create made it.
 */
package net.mcreator.darknesscore.multiverse;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import net.mcreator.darknesscore.GameTest;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class SlabMapImporterTest extends GameTest {

    /**
     * Records are keyed in lower case, so Mars is looked up as "mars".
     */
    private WorldRecord mars() { return WorldRegistry.get(game.server()).lookup("mars"); }

    @Test
    void importmapAppliesTheFileToTheRecord() throws Exception {
        type("/darknesscore multiverse create Mars 5000");
        // The file is named with the lower-cased slab name; the border is above the maximum and
        // the terrain is in mixed case.
        Files.writeString(SlabMapImporter.folder().resolve("mars.json"),
                "{\"border\": 999999, \"terrain\": \"Water\", \"gravity\": 0.5, \"biomes\": [\"minecraft:desert\", \"minecraft:forest\"], \"contentTag\": \"ruins\"}");
        List<String> out = type("/darknesscore multiverse importmap Mars");
        assertTrue(out.get(0).startsWith("Staged slab map for 'mars'"), out.toString());
        WorldRecord r = mars();
        // 999999 goes through the same clamp as the settings command and ends at the safe maximum.
        assertEquals(MultiverseConfig.maxSafeBorder(), r.getBorderRadius(), "border goes through the registry's clamp");
        assertEquals("water", r.getTerrainType());
        assertEquals(0.5, r.getGravity());
        assertEquals(List.of(ResourceLocation.parse("minecraft:desert"), ResourceLocation.parse("minecraft:forest")), r.getBiomes());
        assertEquals("ruins", r.getContentTag());
        // The list line shows both the clamped border and the two imported biomes.
        assertTrue(type("/darknesscore multiverse list").get(1).contains("border 125000 biomes 2"));
    }

    @Test
    void failuresLeaveTheRecordAsItWas() throws Exception {
        type("/darknesscore multiverse create Mars 5000");
        assertTrue(type("/darknesscore multiverse importmap Venus").get(0).startsWith("[FAIL] No slab named 'Venus'"));
        assertTrue(type("/darknesscore multiverse importmap Mars").get(0).startsWith("[FAIL] No slab map for 'mars': create "));

        Files.writeString(SlabMapImporter.folder().resolve("mars.json"), "{\"border\": 100, \"terrain\": \"lava\", \"biomes\": [\"minecraft:desert\"]}");
        // The border of 100 is valid, yet the unknown terrain rejects the whole file, so the
        // border stays 5000.
        assertTrue(type("/darknesscore multiverse importmap Mars").get(0).startsWith("[FAIL] Could not stage 'mars': unknown terrain 'lava'"));
        // Truncated JSON fails at the read step, before any value is checked.
        Files.writeString(SlabMapImporter.folder().resolve("mars.json"), "{\"border\": 100,");
        assertTrue(type("/darknesscore multiverse importmap Mars").get(0).startsWith("[FAIL] Could not read slab map "));

        // After all four failures the record keeps its create values and the single default biome.
        WorldRecord r = mars();
        assertEquals(5000, r.getBorderRadius());
        assertEquals("normal", r.getTerrainType());
        assertEquals(List.of(MultiverseConfig.defaultBiome), r.getBiomes());
    }
}
