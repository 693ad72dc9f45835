/*
 * Tests WorldRegistry and GridMath directly, with no running game. GridMath numbers cells on a
 * spiral out from the base cell (0, 0); the tests expect the first registered world at index 1, in
 * a cell centred at 300000 blocks. The registry maps a host dimension and a block position back to
 * the record in that cell, reuses freed indexes, clamps borders, and must keep every record field,
 * the freed indexes and the static auto-transfer switch through an NBT save and load.
 */
package net.mcreator.darknesscore.multiverse;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The registry's rules that need no running game: grid spiral, slab lookup, index reuse, clamping, NBT. */
class WorldRegistryTest {

    /**
     * Every test world uses this one host, so the lookup can be shown to fail for another
     * dimension.
     */
    private static final ResourceLocation HOST = MultiverseConfig.EARTH_TYPE;

    @Test
    void spiralStartsRightOfTheBaseCellAndInvertsEveryIndex() {
        // The spiral starts to the right of the base cell and turns up around it: index 1 is
        // (1,0), 2 is (1,1), and 9 opens the next ring at (2,-1).
        int[][] first = {{0, 0}, {1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}, {0, -1}, {1, -1}, {2, -1}};
        for (int i = 0; i < first.length; i++) assertArrayEquals(first[i], GridMath.indexToCell(i), "index " + i);
        // 2000 indexes span many rings, and each must come back unchanged through cellToIndex.
        for (int i = 0; i < 2000; i++) {
            int[] c = GridMath.indexToCell(i);
            assertEquals(i, GridMath.cellToIndex(c[0], c[1]), "round trip of " + i);
        }
    }

    @Test
    void slabLookupMatchesCellAndHostOnly() {
        WorldRegistry reg = new WorldRegistry();
        WorldRecord a = reg.register("Alpha", HOST, 1000, 5L);
        WorldRecord b = reg.register("Beta", HOST, 1000, 6L);
        // Alpha takes index 1, cell (1,0), centred at (300000, 0); x 440000 and z -140000 must
        // still count as that cell.
        assertSame(a, reg.slabAt(HOST, 300_000 + 140_000, -140_000));  // cell (1,0), near its edge
        assertSame(b, reg.slabAt(HOST, 300_000, 300_000));              // cell (1,1)
        // The same coordinates in another dimension find nothing, because the host must match.
        assertNull(reg.slabAt(ResourceLocation.parse("minecraft:overworld"), 300_000, 0));
        assertNull(reg.slabAt(HOST, 0, 0));                              // base cell: no record
        assertNull(reg.slabAt(HOST, -300_000, 0));                       // empty cell
        // Names are trimmed and matched regardless of case.
        assertSame(a, reg.lookup("  ALPHA "));
    }

    @Test
    void removedIndexIsHandedOutAgainBeforeNewOnes() {
        WorldRegistry reg = new WorldRegistry();
        // a, b and c take indexes 1, 2 and 3, after the base cell's 0.
        reg.register("a", HOST, null, null);
        reg.register("b", HOST, null, null);
        reg.register("c", HOST, null, null);
        // A second remove of the same name returns false.
        assertTrue(reg.remove("b"));
        assertFalse(reg.remove("b"));
        // The freed index 2 is handed out first, and the next new world continues at 4.
        assertEquals(2, reg.register("d", HOST, null, null).gridIndex);
        assertEquals(4, reg.register("e", HOST, null, null).gridIndex);
        // Registering a taken name in a different case returns the existing record rather than a
        // new one.
        assertSame(reg.lookup("a"), reg.register("A", HOST, 5, 9L), "a taken name returns the existing record");
    }

    @Test
    void bordersAreClampedToTheSafeMaximumAndZero() {
        WorldRegistry reg = new WorldRegistry();
        // 10_000_000 is above the safe maximum and is clamped; a border of 0 at registration means
        // the default.
        assertEquals(MultiverseConfig.maxSafeBorder(), reg.register("big", HOST, 10_000_000, null).getBorderRadius());
        assertEquals(MultiverseConfig.defaultBorderRadius, reg.register("dflt", HOST, 0, null).getBorderRadius());
        // setBorder raises a negative value to 0, not to the default, and returns false for an
        // unknown name.
        assertTrue(reg.setBorder("big", -5));
        assertEquals(0, reg.lookup("big").getBorderRadius());
        assertFalse(reg.setBorder("nope", 10));
    }

    @Test
    void everyFieldSurvivesSaveAndLoadThroughBinaryNbt(@TempDir Path dir) throws Exception {
        // The auto-transfer switch is static and saved with the registry, so it is captured here
        // and restored in finally.
        boolean before = MultiverseConfig.earthOneAutoTransfer;
        try {
            WorldRegistry reg = new WorldRegistry();
            WorldRecord r = reg.register("Gamma", HOST, 4321, 77L);
            // Delta takes index 2 and is then removed, so the save must also carry that freed
            // index.
            reg.register("Delta", HOST, null, 8L);
            reg.remove("Delta");
            r.addBiome(ResourceLocation.parse("minecraft:desert"));
            r.setVisited(true);
            r.setContentTag("ruins deep");
            r.setTerrainType("water");
            r.setGravity(0.25);
            MultiverseConfig.earthOneAutoTransfer = false;

            Path file = dir.resolve("reg.dat");
            NbtIo.write(reg.save(new CompoundTag(), null), file);
            // The switch is flipped before loading, so a false value afterwards can only come from
            // the loaded data.
            MultiverseConfig.earthOneAutoTransfer = true;
            WorldRegistry back = WorldRegistry.load(NbtIo.read(file), null);

            WorldRecord g = back.lookup("gamma");
            assertEquals(r.gridIndex, g.gridIndex);
            assertEquals(77L, g.seed);
            assertEquals(HOST, g.hostDimension);
            assertEquals(4321, g.getBorderRadius());
            assertEquals(r.getBiomes(), g.getBiomes());
            assertTrue(g.isVisited());
            assertEquals("ruins deep", g.getContentTag());
            assertEquals("water", g.getTerrainType());
            assertEquals(0.25, g.getGravity());
            assertFalse(back.exists("delta"));
            assertFalse(MultiverseConfig.earthOneAutoTransfer, "the auto-transfer switch is restored");
            // Delta's index 2 was freed before the save, so after loading it is the next one
            // handed out.
            assertEquals(2, back.register("Epsilon", HOST, null, null).gridIndex, "the freed index is reused after a load");
        } finally {
            MultiverseConfig.earthOneAutoTransfer = before;
        }
    }
}
