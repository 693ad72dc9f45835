/*
 * Drives the multiverse commands end to end in a running game. Each test types commands as the op
 * player or the console, ticks the game, and then checks the chat replies, the player's dimension
 * and position, the registry's records and the generated terrain. Slabs sit on a grid of
 * 300000-block cells: the first world created takes cell (1,0), centred at x 300000, and the
 * second takes (1,1). mirrorScale and sealEarthDimensions are static switches shared across tests,
 * so the tests that change them restore them in finally.
 */
package net.mcreator.darknesscore.multiverse;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.mcreator.darknesscore.GameTest;
import net.mcreator.darknesscore.api.DarknessCore;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The multiverse jobs as the op player, the console and the game run them. */
class MultiverseJobsTest extends GameTest {

    /**
     * Ends in a space so that mv(args) yields a full command; the console test strips the leading
     * slash with substring(1).
     */
    private static final String MV = "/darknesscore multiverse ";

    private List<String> mv(String args) { return type(MV + args); }
    /**
     * In these tests Earth-1 and every created slab live in this one dimension, so slabs are
     * regions of it, not separate levels.
     */
    private ServerLevel earth() { return game.server().getLevel(ResourceKey.create(Registries.DIMENSION, MultiverseConfig.EARTH_TYPE)); }
    /**
     * Records are keyed in lower case, as the create replies show; this returns null once a world
     * is removed.
     */
    private WorldRecord rec(String name) { return WorldRegistry.get(game.server()).lookup(name); }
    private ResourceLocation dim() { return player().level().dimension().location(); }
    /**
     * The block under the player's feet, used to check that a landing spot has ground beneath it.
     */
    private net.minecraft.world.level.block.state.BlockState below() { return player().level().getBlockState(player().blockPosition().below()); }
    /**
     * Finds the first entity of that class in the Earth-type level and throws if there is none, so
     * a failed summon fails the test here.
     */
    private <T extends Entity> T only(Class<T> c) { return earth().getAllEntities().stream().filter(c::isInstance).map(c::cast).findFirst().orElseThrow(); }
    /**
     * Flying stops the player's own fall, so only the horizontal push set here moves them during
     * the given ticks.
     */
    private void fly(double vx, double vz, int ticks) {
        player().getAbilities().flying = true;
        player().setDeltaMovement(vx, 0, vz);
        game.tick(ticks);
    }

    @Test
    void createListAndRemove() {
        // A given seed is reported as fixed and the name is stored lower-cased; as the first slab
        // Mars takes cell (1,0), centred at [300000, 0].
        assertEquals(List.of("Registered 'mars' terrain=dry at center [300000, 0] border 2000 seed 42 (fixed)"), mv("create Mars 2000 dry 42"));
        // Without a seed one is picked for it, so only the prefix is compared; the second slab
        // lands in cell (1,1).
        assertTrue(mv("create Ocean 3000 water").get(0).startsWith("Registered 'ocean' terrain=water at center [300000, 300000] border 3000 seed "));
        // An unknown terrain only warns: the world is still registered with normal terrain, as the
        // count of 3 and the last assert confirm.
        assertEquals(List.of("Unknown terrain 'lava' — using normal. (valid: normal|dry|water)"), mv("create Rock 10 lava").subList(0, 1));
        List<String> list = mv("list");
        assertEquals("Registered worlds (3):", list.get(0));
        assertTrue(list.contains("- mars [darknesscore:earth_type] center [300000,0] border 2000 biomes 1"), list.toString());
        // Removal echoes the name as typed and leaves generated chunks in place.
        assertEquals(List.of("Unregistered 'Mars'. Note: existing chunks are NOT deleted."), mv("remove Mars"));
        assertNull(rec("mars"));
        assertEquals("Registered worlds (2):", mv("list").get(0));
        assertEquals("normal", rec("rock").getTerrainType());
    }

    @Test
    void settingsChangeTheRecordAndWarnAfterAVisit() {
        mv("create Mars 2000");
        assertEquals(List.of("Border of 'Mars' set to 1500."), mv("settings Mars border 1500"));
        // 999999 is above the safe maximum and is cut to 125000, the value the record still holds
        // at the end.
        assertEquals(List.of("Border of 'Mars' set to 125000 (requested 999999, capped for wrap safety; raise cellSize for larger)."), mv("settings Mars border 999999"));
        // Terrain is accepted in any case but stored lower-cased, as "water" in the final check
        // shows.
        assertTrue(mv("settings Mars terrain Water").get(0).startsWith("Set terrain of 'Mars' to Water."));
        assertEquals(List.of("[FAIL] Unknown terrain 'lava' (valid: normal|dry|water)."), mv("settings Mars terrain lava"));
        assertTrue(mv("settings Mars gravity 0.5").get(0).startsWith("Set gravity of 'Mars' to 0.5x"));
        assertEquals(List.of("Added minecraft:desert on 'Mars'."), mv("settings Mars biome add minecraft:desert"));
        // Completion for biome remove offers the slab's current biomes: the added desert plus
        // plains, which a new slab starts with.
        assertEquals(List.of("minecraft:desert", "minecraft:plains"), game.complete(MV + "settings Mars biome remove "));
        // Teleporting marks the slab visited, which makes the next biome edit print a warning line
        // before its result.
        mv("tp Mars");
        List<String> out = mv("settings Mars biome remove minecraft:plains");
        assertTrue(out.get(0).startsWith("[warn] 'Mars' has been visited."), out.toString());
        assertEquals("Removed minecraft:plains on 'Mars'.", out.get(1));
        // Removing a biome that is already gone still succeeds but says no change, and the warning
        // stays on the first line.
        assertEquals("Removed minecraft:plains (no change) on 'Mars'.", mv("settings Mars biome remove minecraft:plains").get(1));
        assertEquals(List.of("Content tag of 'Mars' set to 'ruins deep'."), mv("settings Mars content ruins deep"));
        WorldRecord r = rec("mars");
        // Collects every edited field in one list, so a failure shows all of them at once.
        assertEquals(List.of(125000, "water", 0.5, List.of(ResourceLocation.parse("minecraft:desert")), "ruins deep"),
                List.of(r.getBorderRadius(), r.getTerrainType(), r.getGravity(), r.getBiomes(), r.getContentTag()));
    }

    @Test
    void tpLandsOnGroundAtTheCentreAndLocalTpOffsetsFromIt() {
        mv("create Mars 2000 dry");
        assertEquals(List.of("Teleported to 'Mars'."), mv("tp Mars"));
        assertEquals(MultiverseConfig.EARTH_TYPE, dim());
        assertEquals("mars", DarknessCore.worldNameAt(earth(), player().getX(), player().getZ()));
        // The player must stand in air on a motion-blocking block, so they were placed on the
        // ground and not at a fixed height.
        assertTrue(below().blocksMotion() && player().level().getBlockState(player().blockPosition()).isAir());
        assertTrue(rec("mars").isVisited());
        player().getAbilities().flying = true;
        // Local coordinates are offsets from the slab centre: 10 + 300000 = 300010 for x and -20 +
        // 0 = -20 for z.
        assertEquals(List.of("Teleported to 'Mars' local (10, 90, -20) = world (300010, 90, -20)"), mv("tp Mars 10 90 -20"));
        // The player is put in the middle of the block, so 300010 becomes 300010.5 and -20 becomes
        // -19.5.
        assertEquals(new Vec3(300010.5, 90, -19.5), player().position());
        // A teleport past the border is allowed but warns that the border wrap will move the
        // player on the next tick.
        assertEquals("[warn] local (2100, 0) is outside the border (2000) — you'll wrap on the next tick.", mv("tp Mars 2100 90 0").get(0));
    }

    @Test
    void homeAndWarpKeepTheOffsetOnlyWhenMirroring() {
        mv("create Mars 2000 dry");
        mv("create Ocean 3000 water");
        player().getAbilities().flying = true;
        mv("tp Mars");
        // home goes to Earth-1, the base cell (0,0).
        assertEquals(List.of("Returned to Earth-1."), mv("home"));
        assertEquals(List.of(0, 0), List.of(GridMath.colOf(player().getX(), 300000, 0), GridMath.rowOf(player().getZ(), 300000, 0)));
        assertEquals(MultiverseConfig.EARTH_TYPE, dim());

        // This leaves the player at local (40.5, -29.5) on Mars; with mirroring on, warp carries
        // that offset to Ocean's centre, giving 300040.5 and 299970.5.
        mv("tp Mars 40 100 -30");
        // With safe ground on, the landing height is searched, so only the start of the message is
        // fixed.
        assertTrue(mv("warp Ocean").get(0).startsWith("Warped to 'Ocean' at (300040, "));
        assertEquals(List.of(300040.5, 299970.5), List.of(player().getX(), player().getZ()));
        // With safe ground off, y stays exactly 100, so the whole message can be compared.
        type("/gamerule darknesscoreSafeGround false");
        mv("tp Mars 40 100 -30");
        assertEquals(List.of("Warped to 'Ocean' at (300040, 100, 299970)."), mv("warp Ocean"));
        double scale = MultiverseConfig.mirrorScale;
        try {
            MultiverseConfig.mirrorScale = 0.5;
            mv("tp Mars 40 100 -30");
            mv("warp Earth-1");
            // The offset is scaled before it is added to Earth-1's centre (0, 0): 40.5 × 0.5 =
            // 20.25 and -29.5 × 0.5 = -14.75.
            assertEquals(new Vec3(20.25, 100, -14.75), player().position());
        } finally {
            MultiverseConfig.mirrorScale = scale;
        }
        // With mirroring off, the warp lands at the target's centre whatever the player's offset
        // was.
        type("/gamerule darknesscoreMirrorCoords false");
        mv("tp Mars 40 100 -30");
        mv("warp Ocean");
        assertEquals(List.of(300000.5, 300000.5), List.of(player().getX(), player().getZ()));
    }

    @Test
    void autotransferAndTheRegistrySurviveARestart() {
        mv("create Mars 2000");
        assertTrue(mv("config autotransfer false").get(0).startsWith("Earth-1 login auto-transfer is now OFF."));
        assertEquals(List.of("Gamerule darknesscoreAutoTransfer is currently set to: false"), type("/gamerule darknesscoreAutoTransfer"));
        game.stop();
        // The switch is forced back on before the restart, so the check below proves the off value
        // was read from the registry's saved data.
        MultiverseConfig.earthOneAutoTransfer = true;
        // A fresh game in the same directory reloads the saved world, including the registry.
        game = Main.start(gameDir, false);
        game.tick(1);
        assertFalse(MultiverseConfig.earthOneAutoTransfer, "read back from the registry's saved data");
        assertEquals(Level.OVERWORLD, player().level().dimension(), "login not pulled to Earth-1");
        assertTrue(mv("list").contains("- mars [darknesscore:earth_type] center [300000,0] border 2000 biomes 1"));
        // With auto-transfer back on, the restart's login lands in Earth-1 and Mars keeps its
        // border of 2000.
        mv("config autotransfer true");
        restart();
        assertEquals(MultiverseConfig.EARTH_TYPE, dim());
        assertEquals(2000, DarknessCore.borderOf(game.server(), "Mars"));
    }

    @Test
    void loginRespawnAndOverworldArrivalGoToEarthOne() {
        assertEquals(MultiverseConfig.EARTH_TYPE, dim(), "first login");
        assertEquals(MultiverseConfig.EARTH_TYPE, player().getRespawnDimension().location());
        Vec3 spawn = player().position();
        // Clearing the respawn point sends the respawn to the overworld, which must then be
        // forwarded to Earth-1 at the same spawn position.
        player().setRespawnPosition(null, null, 0, false, false);
        player().kill();
        game.tick(1);
        assertEquals(List.of(MultiverseConfig.EARTH_TYPE, spawn), List.of(dim(), player().position()), "respawn in the overworld is sent on");
        // A plain overworld teleport is also redirected while auto-transfer is on.
        type("/execute in minecraft:overworld run tp 0 100 0");
        assertEquals(MultiverseConfig.EARTH_TYPE, dim(), "arrival in the overworld is sent on");
        // With the gamerule off, the overworld can be entered normally.
        type("/gamerule darknesscoreAutoTransfer false");
        type("/execute in minecraft:overworld run tp 0 100 0");
        assertEquals(Level.OVERWORLD, player().level().dimension());
    }

    @Test
    void netherPortalBuildsAFrameInEarthOneThenReusesIt() {
        player().getAbilities().flying = true;
        // A portal block placed at the player's feet in the Nether fires within the two ticks that
        // follow.
        type("/execute in minecraft:the_nether run tp 10 70 10");
        type("/setblock 10 70 10 minecraft:nether_portal");
        game.tick(2);
        assertEquals(MultiverseConfig.EARTH_TYPE, dim());
        Vec3 first = player().position();
        // Leaving the Nether multiplies coordinates by 8: position 10.5 × 8 = 84, centred in its
        // block as 84.5.
        assertEquals(List.of(84.5, 84.5), List.of(first.x, first.z), "the scaled position");
        // Earth-1 had no portal there, so one is built with obsidian under the player.
        assertTrue(player().level().getBlockState(player().blockPosition()).is(Blocks.NETHER_PORTAL));
        assertTrue(below().is(Blocks.OBSIDIAN));
        // Clearing the cooldown lets the player use a portal again at once.
        player().setPortalCooldown(0);
        // (11.5, 12.5) × 8 lands near the first portal, so that portal is found and the landing
        // point is the same.
        type("/execute in minecraft:the_nether run tp 11 70 12");
        type("/setblock 11 70 12 minecraft:nether_portal");
        game.tick(2);
        assertEquals(first, player().position(), "the portal 16 blocks away is reused");
    }

    @Test
    void portalsOutOfASlabAreCancelledButNotOutOfEarthOne() {
        mv("create Mars 2000");
        mv("tp Mars");
        Vec3 on = player().position();
        // Leaving a slab for the overworld is refused with an action bar message, and the player
        // stays where they were.
        assertEquals(List.of("[action bar] Vanilla portals only work on Earth-1. Use Darkness Core travel to move between worlds."),
                type("/execute in minecraft:overworld run tp 0 100 0"));
        assertEquals(List.of(MultiverseConfig.EARTH_TYPE, on), List.of(dim(), player().position()));
        // From Earth-1 the same teleport goes through once auto-transfer is off, unlike from a
        // slab.
        mv("home");
        type("/gamerule darknesscoreAutoTransfer false");
        type("/execute in minecraft:overworld run tp 0 100 0");
        assertEquals(Level.OVERWORLD, player().level().dimension());
    }

    @Test
    void crossingABorderWrapsToTheOppositeEdgeUnlessTheRulesSayNo() {
        mv("create Mars 2000");
        // Local 1999 is just inside Mars's border of 2000; moving east at 0.6 a tick carries the
        // player past it, and they reappear near the west edge, close to 300000 - 2000.
        mv("tp Mars 1999 100 0");
        fly(0.6, 0, 2);
        assertEquals(298001.6, player().getX(), 1e-6, "east edge -> west edge of Mars");
        // Earth-1's own border is the safe maximum of 125000, and it wraps the same way from north
        // to south.
        type("/execute in darknesscore:earth_type run tp 0 100 -124999");
        fly(0, -0.6, 3);
        assertEquals(124999.0, player().getZ(), 1e-6, "north edge -> south edge of Earth-1");

        // With the Earth border rule off, Earth-1 stops wrapping, while slabs keep wrapping until
        // the wrap rule is turned off too.
        type("/gamerule darknesscoreEarthBorder false");
        type("/execute in darknesscore:earth_type run tp 0 100 -124999");
        fly(0, -0.6, 3);
        assertTrue(player().getZ() < -125000);
        type("/gamerule darknesscoreWrap false");
        mv("tp Mars 1999 100 0");
        fly(0.6, 0, 2);
        assertTrue(player().getX() > 302000);

        type("/gamerule darknesscoreWrap true");
        mv("tp Mars 1998 100 0");
        // The pig starts at the player's spot at local 1998; the player mounts it and only the pig
        // is pushed east.
        type("/summon minecraft:pig 301998 100 0");
        Pig pig = only(Pig.class);
        player().startRiding(pig);
        pig.setDeltaMovement(0.8, 0.04 * 0.5, 0);
        game.tick(3);
        // After the wrap the rider must still be on the same pig, and both must be near the west
        // edge.
        assertSame(pig, player().getRootVehicle());
        assertTrue(pig.getX() < 298010 && player().getX() < 298010, "the mount wraps with its rider: " + player().getX());
    }

    @Test
    void slabGravityScalesLivingGravityAndSlowsOtherFalls() {
        mv("create Mars 2000");
        mv("tp Mars");
        // A quarter of normal gravity: a living entity's gravity attribute drops from 0.08 to
        // 0.02.
        mv("settings Mars gravity 0.25");
        type("/summon minecraft:pig 300010 200 10");
        type("/summon minecraft:item 300012 200 10");
        Pig pig = only(Pig.class);
        assertEquals(0.02, pig.getAttributeValue(Attributes.GRAVITY), 1e-9);
        ItemEntity item = only(ItemEntity.class);
        double vy = item.getDeltaMovement().y;
        game.tick(1);
        // Items don't use the attribute: they feel the normal 0.04 pull, 0.03 is given back, and
        // the net fall of 0.01 a tick is a quarter of 0.04.
        assertEquals(vy - 0.01, item.getDeltaMovement().y, 1e-9, "0.04 pull, 0.03 given back");
        // Back at 1, the attribute returns to 0.08 after one tick.
        mv("settings Mars gravity 1");
        game.tick(1);
        assertEquals(0.08, pig.getAttributeValue(Attributes.GRAVITY), 1e-9);
        mv("settings Mars gravity 0.25");
        game.tick(1);
        // With sealing off, the Nether teleport is allowed; the flag is static, so it is restored
        // straight after.
        MultiverseConfig.sealEarthDimensions = false;
        try {
            type("/execute in minecraft:the_nether run tp 0 100 0");
        } finally {
            MultiverseConfig.sealEarthDimensions = true;
        }
        assertEquals(Level.NETHER, player().level().dimension());
        // Outside the mod's dimensions the player's gravity is back to the normal 0.08.
        assertEquals(0.08, player().getAttributeValue(Attributes.GRAVITY), 1e-9, "normal gravity outside the mod's dimensions");
    }

    @Test
    void noVoidDamageOverASpaceSlabOnly() {
        // A space slab has no ground, so the player falls freely from y -60.
        mv("create Moon 1000 space");
        mv("tp Moon 0 -60 0");
        // 60 ticks carry the player below -200, and full health shows that the void did no damage
        // over space.
        game.tick(60);
        assertTrue(player().getY() < -200);
        assertEquals(player().getMaxHealth(), player().getHealth());
        // Switching the terrain back turns void damage on; only chat lines after n are checked, so
        // older messages can't match.
        mv("settings Moon terrain normal");
        int n = game.chat().size();
        game.tick(10);
        assertTrue(game.chat().subList(n, game.chat().size()).contains("Dev fell out of the world"));
    }

    @Test
    void terrainOnlyOnSlabsByTerrainTypeAndOneBiomePerRegion() {
        // These fill spiral indexes 1 to 4: Mars dry at (300000, 0), Ocean water at (300000,
        // 300000), Moon space at (0, 300000) and Plain normal at (-300000, 300000).
        mv("create Mars 2000 dry");
        mv("create Ocean 3000 water");
        mv("create Moon 1000 space");
        mv("create Plain 600");
        mv("settings Plain biome add minecraft:desert");
        mv("settings Plain biome add minecraft:forest");
        ServerLevel l = earth();
        // An empty column's heightmaps sit at the lowest build height.
        int min = l.getMinBuildHeight();
        // Earth-1's base cell still generates normally, with bedrock at the bottom.
        assertTrue(l.getBlockState(new BlockPos(0, min, 0)).is(Blocks.BEDROCK), "Earth-1");
        assertEquals(min, l.getHeight(Heightmap.Types.WORLD_SURFACE, 0, 300000), "space slab");
        // The generator's own height query must agree with the level and report no ground over
        // space.
        assertEquals(min, l.getChunkSource().getGenerator().getBaseHeight(0, 300000, Heightmap.Types.OCEAN_FLOOR_WG, l,
                l.getChunkSource().randomState()), "no ground reported over space");
        // Cell (-1, 0) is index 5, which no world holds.
        assertEquals(min, l.getHeight(Heightmap.Types.WORLD_SURFACE, -300000, 0), "empty cell");
        // 302100 is 2100 from Mars's centre, past its border of 2000, so nothing generates there.
        assertEquals(min, l.getHeight(Heightmap.Types.WORLD_SURFACE, 302100, 0), "beyond the border");
        int dry = l.getHeight(Heightmap.Types.WORLD_SURFACE, 300000, 0);
        // Dry terrain has no water, so the surface and ocean-floor heights are the same and the
        // top block is sand.
        assertEquals(dry, l.getHeight(Heightmap.Types.OCEAN_FLOOR, 300000, 0), "no water");
        assertTrue(l.getBlockState(new BlockPos(300000, dry - 1, 0)).is(Blocks.SAND));
        // Water terrain fills up to y 119, so the first free block is 120.
        assertEquals(120, l.getHeight(Heightmap.Types.WORLD_SURFACE, 300000, 300000));
        assertTrue(l.getBlockState(new BlockPos(300000, 119, 300000)).is(Blocks.WATER), "water slab floods to its sea level");
        int plain = l.getHeight(Heightmap.Types.WORLD_SURFACE, -300000, 300000);
        assertTrue(l.getBlockState(new BlockPos(-300000, plain - 1, 300000)).is(Blocks.GRASS_BLOCK));

        // Both points fall in the same 256-block region of Plain, so they must share a biome.
        assertEquals(biome(-300000 + 8, 300008), biome(-300000 + 200, 300020), "one biome in a 256-block region");
        Set<String> seen = new TreeSet<>();
        // Three neighbouring 256-block regions together show all three of Plain's biomes: the two
        // added plus the starting plains.
        for (int x = -300000; x < -300000 + 768; x += 256) seen.add(biome(x + 8, 300008));
        assertEquals(Set.of("desert", "forest", "plains"), seen);
    }

    private String biome(int x, int z) {
        // Biomes are stored per 4-block cell: x and z shift by 4 for the chunk and by 2 for the
        // biome cell, and biome y 16 is block 64.
        Holder<?> h = earth().getChunk(x >> 4, z >> 4).getNoiseBiome(x >> 2, 16, z >> 2);
        // Biomes from the registry are Holder.Reference, so the cast gives the key whose path,
        // such as desert, is compared.
        return ((Holder.Reference<?>) h).key().location().getPath();
    }

    @Test
    void f3ShowsWorldCellOffsetAndDimension() {
        mv("create Mars 2000");
        mv("tp Mars 10 90 -20");
        player().getAbilities().flying = true;
        // F3 opens the debug screen, and one tick renders it so the last frame's text can be read.
        mc().keyPress(GLFW.GLFW_KEY_F3, 0);
        game.tick(1);
        List<String> text = mc().lastFrameText();
        // Mars's cell (1,0) has grid index 1; the player's local offset of 10.5, -19.5 is expected
        // to show as 11 and -19.
        assertTrue(text.containsAll(List.of("[darkness] world: mars", "[darkness] cell [1, 0]  index 1  (dx 11, dz -19)",
                "[darkness] dim: darknesscore:earth_type (Darkness Core)")), text.toString());
    }

    @Test
    void apiRegistersAndPlacesWorldsForOtherMods() {
        // The API trims and lower-cases the name and returns the stored one; as the first world it
        // takes cell (1,0).
        assertEquals("vega", DarknessCore.registerWorld(game.server(), " Vega ", MultiverseConfig.EARTH_TYPE, 700, 9));
        // The name is matched regardless of case, and local (5, -6) becomes world (300005, -6).
        assertArrayEquals(new double[] {300005, -6}, DarknessCore.localToWorld(game.server(), "VEGA", 5, -6));
        assertTrue(DarknessCore.teleportToLocal(player(), "vega", 5, 90, -6));
        assertEquals("vega", DarknessCore.worldNameAt(earth(), player().getX(), player().getZ()));
        // The base cell at (0, 0) holds no registered world, so no name comes back.
        assertNull(DarknessCore.worldNameAt(earth(), 0, 0));
        // An unknown name gives -1.
        assertEquals(-1, DarknessCore.borderOf(game.server(), "nope"));
    }

    @Test
    void mistakesAreRefusedWithTheirMessages() {
        mv("create Mars 2000");
        // These commands need a player, so from the console each one fails with the same prefix.
        for (String c : List.of("tp Mars", "home", "warp Mars"))
            assertTrue(console(MV.substring(1) + c).get(0).startsWith("[FAIL] Only a player can "), c);
        // For an unknown name, tp with and without coordinates fails with different messages.
        assertEquals(List.of("[FAIL] Could not teleport to 'Nope' (missing world or unloaded dimension)."), mv("tp Nope"));
        assertEquals(List.of("[FAIL] No such world 'Nope'."), mv("tp Nope 1 2 3"));
        assertEquals(List.of("[FAIL] Could not warp to 'Nope' (unknown Earth or its host dimension isn't loaded)."), mv("warp Nope"));
        for (String c : List.of("remove Nope", "settings Nope border 5", "settings Nope biome add minecraft:desert", "settings Nope content x"))
            assertEquals(List.of("[FAIL] No such world 'Nope'."), mv(c), c);
        // Terrain and gravity word a missing world differently from the other settings.
        for (String c : List.of("settings Nope terrain dry", "settings Nope gravity 2"))
            assertEquals(List.of("[FAIL] No world named 'Nope'."), mv(c), c);
        // The command parser checks the ranges: gravity at most 10, settings border at least 0,
        // create border at least 1.
        assertEquals("[FAIL] Double must not be more than 10.0, found 11.0", mv("settings Mars gravity 11").get(0));
        assertEquals("[FAIL] Integer must not be less than 0, found -1", mv("settings Mars border -1").get(0));
        assertEquals("[FAIL] Integer must not be less than 1, found 0", mv("create Venus 0").get(0));
        assertNull(rec("venus"));

        // Registered through the API with a host dimension that isn't loaded, so every travel
        // command to it fails.
        DarknessCore.registerWorld(game.server(), "Lost", ResourceLocation.parse("darknesscore:nowhere"), 0, 0);
        assertEquals(List.of("[FAIL] Could not teleport to 'Lost' (missing world or unloaded dimension)."), mv("tp Lost"));
        assertEquals(List.of("[FAIL] Could not teleport to 'Lost'."), mv("tp Lost 1 2 3"));
        assertTrue(mv("warp Lost").get(0).startsWith("[FAIL] Could not warp to 'Lost'"));
        // A failed teleport must not mark the world visited.
        assertFalse(rec("lost").isVisited());

        // At permission level 0 the command is not available, so the parser reports it as unknown.
        player().setPermissionLevel(0);
        assertEquals("[FAIL] Unknown or incomplete command, see below for error", mv("list").get(0));
    }
}
