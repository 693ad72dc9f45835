/*
 * Tests freeze and slow zones through the /darknesscore ticks command and the LocalTickFreeze
 * calls. They cover entities held or throttled inside a zone, the scaling of the owner's movement
 * attributes, the debug listing, the zone list synced to ClientTickZones on the client, timed
 * expiry, and refused arguments. Each test plays as the booted player Dev. An after-each unfreeze
 * clears the static zone state between games.
 */
package net.mcreator.darknesscore;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TickZonesTest extends GameTest {

    /** Zones live in static state: leave none behind (and the client told so) for the next game. */
    @AfterEach
    void noZones() {
        // Unfreeze clears every zone of every kind, so this resets the state even after follow or
        // timed zones.
        type("/darknesscore ticks unfreeze");
    }

    /**
     * Joins multi-line output, such as the debug listing, into one string so it can be compared
     * whole.
     */
    private String say(String line) { return String.join("\n", type(line)); }

    /** The entities the last /summon lines made, newest last. */
    private List<Entity> summoned(int n) {
        // Relies on getAllEntities listing the newest entities last; players are dropped so only
        // summoned entities remain.
        List<Entity> all = player().level().getAllEntities();
        all.removeIf(e -> e instanceof ServerPlayer);
        return all.subList(all.size() - n, all.size());
    }

    /** A client-side item (as the client level makes them) at a point. */
    private static Entity clientItem(double x, double y, double z) {
        // A created entity is not added to the client level, so it only ticks when clientTick is
        // called on it.
        Entity e = EntityType.ITEM.create(mc().level);
        e.moveTo(x, y, z, 0f, 0f);
        return e;
    }

    /** What LevelClientTickMixin does around ClientLevel.tickNonPassenger; true when the tick ran. */
    private static boolean clientTick(Entity e) {
        // The skip check comes first, as in the mixin; the vanilla tick runs only when
        // ClientTickZones lets it.
        if (ClientTickZones.skipClientTick(e)) return false;
        mc().level.tickNonPassenger(e);
        return true;
    }

    /**
     * Reads the final attribute value, with any slow modifier applied.
     */
    private double attr(net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> a) {
        return player().getAttributeValue(a);
    }

    /**
     * The first item is at the player, inside the 6-block zone; the second is 10 blocks away,
     * outside it. The velocity is set before freezing so the zone holds it. The defaults checked
     * at the end are 0.1 movement, 0.42 jump, 0.08 gravity and 0.05 flying speed.
     */
    @Test
    void freezeHoldsWhatIsInsideAndUnfreezeGivesTheVelocityBack() {
        type("/summon minecraft:item ~ ~5 ~");
        type("/summon minecraft:item ~10 ~5 ~");
        List<Entity> items = summoned(2);
        Entity in = items.get(0), out = items.get(1);
        in.setDeltaMovement(0.25, 0, 0);
        // The arguments are radius 6 and duration 0, where 0 means until cleared.
        assertEquals("Froze everything in a 6-block radius until cleared.", say("/darknesscore ticks freeze 6 0"));
        Vec3 held = in.position();
        double outY = out.getY();
        game.tick(20);
        assertEquals(held, in.position(), "the frozen item stays put");
        assertTrue(out.getY() < outY - 1, "the item outside falls");
        assertEquals(0.0, attr(Attributes.MOVEMENT_SPEED));
        assertEquals(0.0, attr(Attributes.JUMP_STRENGTH));
        assertEquals(0.0, attr(Attributes.GRAVITY));
        assertEquals(0f, player().getAbilities().getFlyingSpeed());

        assertEquals("Cleared all tick zones (1).", say("/darknesscore ticks unfreeze"));
        assertEquals(0.25, in.getDeltaMovement().x, 1e-9, "the held velocity is given back");
        game.tick(4);
        // After unfreezing, 4 ticks at the returned 0.25 blocks per tick give the expected
        // 1.0-block move.
        assertEquals(held.x + 1.0, in.getX(), 1e-9);
        assertEquals(0.1, attr(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(0.42, attr(Attributes.JUMP_STRENGTH), 1e-9);
        assertEquals(0.08, attr(Attributes.GRAVITY), 1e-9);
        assertEquals(0.05f, player().getAbilities().getFlyingSpeed());
    }

    /**
     * A 25% slow lets one tick in four run, so over 40 ticks each entity should move on exactly 10
     * of them. A Y change marks a tick that ran, and both entities start 8 blocks up so they are
     * falling the whole time.
     */
    @Test
    void aQuarterSlowLetsOneTickInFourRun() {
        type("/summon minecraft:item ~ ~8 ~");
        type("/summon minecraft:pig ~1 ~8 ~");
        List<Entity> both = summoned(2);
        assertEquals("Slowed a 6-block radius to 25% until cleared.", say("/darknesscore ticks slow at ~ ~8 ~ 6 25 0"));
        int[] ran = new int[2];
        for (int t = 0; t < 40; t++) {
            double y0 = both.get(0).getY(), y1 = both.get(1).getY();
            game.tick(1);
            if (both.get(0).getY() != y0) ran[0]++;
            if (both.get(1).getY() != y1) ran[1]++;
        }
        assertArrayEquals(new int[] {10, 10}, ran, "item and pig each ran 10 of 40 ticks");
    }

    /**
     * At 25%, the owner's attributes become 0.1 × 0.25 = 0.025, 0.42 × 0.25 = 0.105, 0.08 × 0.25 =
     * 0.02 and 0.05 × 0.25 = 0.0125. After a 40-block teleport, the debug listing counts the owner
     * and a fresh item inside the zone, which shows the zone moved with its owner.
     */
    @Test
    void followZoneSlowsItsOwnerMovesWithThemAndStopSlowLiftsIt() {
        assertEquals("Slow field follows Dev - everything inside (incl. them) at 25% until stopped.",
                say("/darknesscore ticks slow follow Dev 4 25 0"));
        assertEquals(0.025, attr(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(0.105, attr(Attributes.JUMP_STRENGTH), 1e-9);
        assertEquals(0.02, attr(Attributes.GRAVITY), 1e-9);
        assertEquals(0.0125f, player().getAbilities().getFlyingSpeed(), 1e-6);
        type("/tp ~40 ~ ~");
        type("/summon minecraft:item ~ ~2 ~");
        assertTrue(say("/darknesscore ticks debug").contains("#1 follow  slow=0.25  r=4  inside: 1 living / 1 non-living"));

        LocalTickFreeze.stopSlow(player());
        assertEquals(0.1, attr(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(0.05f, player().getAbilities().getFlyingSpeed());
        assertEquals("[ticks] no active zones", say("/darknesscore ticks debug"));

        // startSlow takes radius, percent and duration: 50% gives 0.1 × 0.5 = 0.05. Starting 40%
        // next replaces the zone, giving 0.04 with a single zone listed.
        LocalTickFreeze.startSlow(player(), 4, 50, 0);
        game.tick(1);
        assertEquals(0.05, attr(Attributes.MOVEMENT_SPEED), 1e-9);
        LocalTickFreeze.startSlow(player(), 4, 40, 0);
        game.tick(1);
        assertTrue(say("/darknesscore ticks debug").startsWith("[ticks] 1 zone(s):"), "a new start replaces the owner's zone");
        assertEquals(0.04, attr(Attributes.MOVEMENT_SPEED), 1e-9);
        LocalTickFreeze.stopSlow(player());

        // A second player logs in; once they are removed from the player list, the zone that
        // follows them is gone after the next tick.
        ServerPlayer alex = game.server().login("Alex");
        type("/darknesscore ticks slow follow Alex 4 50 0");
        game.server().getPlayerList().remove(alex);
        game.tick(1);
        assertEquals("[ticks] no active zones", say("/darknesscore ticks debug"), "the zone drops when its owner leaves");
    }

    /**
     * The freeze zone holds the pig and the player, counted as living, and the item, counted as
     * non-living. The slow zone 100 blocks away holds nothing.
     */
    @Test
    void debugCountsLivingAndNonLiving() {
        assertEquals("[ticks] no active zones", say("/darknesscore ticks debug"));
        type("/summon minecraft:pig ~2 ~ ~");
        type("/summon minecraft:item ~ ~1 ~");
        type("/darknesscore ticks freeze 5 0");
        type("/darknesscore ticks slow at ~100 ~ ~ 3 50 0");
        assertEquals("[ticks] 2 zone(s):"
                + "\n  #1 freeze  slow=0.00  r=5  inside: 2 living / 1 non-living"
                + "\n  #2 static-slow  slow=0.50  r=3  inside: 0 living / 0 non-living"
                + "\n  non-living currently controlled: 1", say("/darknesscore ticks debug"));
    }

    @Test
    void theZoneListReachesTheClientEachTickAndEmptiesWithTheLastZone() {
        type("/darknesscore ticks slow at 10 80 10 3 40 0");
        Entity edge = clientItem(13.5, 80, 10.5), beyond = clientItem(13.51, 80, 10.5); // whole x/z: block centre
        // The zone centre becomes 10.5, so 13.5 lies exactly 3.0 away and counts as inside, while
        // 13.51 lies 3.01 away and is outside. The second zone, centred at 12.5 with radius 2,
        // also covers the edge item at 1.0 away.
        assertEquals(0.4, ClientTickZones.factorFor(edge), 1e-9, "position, radius and slow arrive intact");
        assertEquals(1.0, ClientTickZones.factorFor(beyond));
        type("/darknesscore ticks slow at 12 80 10 2 20 0");
        assertEquals(0.2, ClientTickZones.factorFor(edge), 1e-9, "overlapping zones: the lowest factor wins");
        type("/darknesscore ticks unfreeze");
        assertEquals(1.0, ClientTickZones.factorFor(edge), "the empty list lands too");
    }

    /**
     * Over six calls at 25%, the item's tick runs only on the fourth. renderPartial gives (skipped
     * calls since the last run + partial) / 4: (1 + 0.4) / 4 = 0.35, then 0.6 and 0.85, then (0 +
     * 0.4) / 4 = 0.1 once the tick has run.
     */
    @Test
    void clientThrottleRunsOneTickInFourBlendsTheRenderAndHoldsWhenFrozen() {
        type("/darknesscore ticks slow at ~ ~ ~ 4 25 0");
        Vec3 c = player().position();
        Entity item = clientItem(c.x, c.y, c.z), pig = EntityType.PIG.create(mc().level);
        pig.moveTo(c.x, c.y, c.z, 0f, 0f);
        boolean[] ran = new boolean[6];
        float[] partial = new float[6];
        for (int i = 0; i < 6; i++) {
            ran[i] = clientTick(item);
            partial[i] = ClientTickZones.renderPartial(item, 0.4f);
            assertTrue(clientTick(pig), "living entities are never throttled");
        }
        assertArrayEquals(new boolean[] {false, false, false, true, false, false}, ran);
        assertArrayEquals(new float[] {0.35f, 0.6f, 0.85f, 0.1f, 0.35f, 0.6f}, partial, 1e-6f);
        assertTrue(item.getY() < c.y, "the item's own ticks moved it");

        // With a freeze over the same spot, the lowest factor is 0: every client tick is skipped
        // and the render pose is held at 0.5 whatever partial is passed.
        type("/darknesscore ticks freeze 4 0");
        Vec3 at = item.position();
        for (int i = 0; i < 5; i++) assertFalse(clientTick(item));
        assertEquals(at, item.position());
        assertEquals(0.5f, ClientTickZones.renderPartial(item, 0.9f), 1e-6f, "frozen: the pose is held");

        Entity outside = clientItem(c.x + 10, c.y, c.z);
        assertTrue(clientTick(outside));
        assertEquals(0.9f, ClientTickZones.renderPartial(outside, 0.9f));
    }

    /**
     * A permanent and a 5-tick freeze both show after 3 ticks; after 100 more only the permanent
     * one remains, still listed as #1.
     */
    @Test
    void timedZonesExpireByGameTimeWhilePermanentOnesStay() {
        type("/darknesscore ticks freeze 3 0");
        assertEquals("Froze everything in a 3-block radius for 5 ticks.", say("/darknesscore ticks freeze 3 5"));
        game.tick(3);
        assertTrue(say("/darknesscore ticks debug").startsWith("[ticks] 2 zone(s):"));
        game.tick(100);
        assertTrue(say("/darknesscore ticks debug").startsWith("[ticks] 1 zone(s):\n  #1 freeze  slow=0.00  r=3"));
    }

    /**
     * A 1% slow is floored at 5%, so 0.1 × 0.05 = 0.005. At 99% no tick_slow modifier is left at
     * all. Because the lowest factor wins, a freeze over the player overrides the slow. After
     * everything is cleared, startSlow at 0% alone zeroes the owner's flying speed.
     */
    @Test
    void playerSlowHasAFloorHysteresisAndFreezeBeatsSlow() {
        type("/darknesscore ticks slow follow Dev 4 1 0");
        assertEquals(0.005, attr(Attributes.MOVEMENT_SPEED), 1e-9, "1% is floored at 5%");
        type("/darknesscore ticks slow follow Dev 4 99 0");
        assertEquals(0.1, attr(Attributes.MOVEMENT_SPEED), 1e-9, "99% counts as unslowed");
        assertNull(player().getAttribute(Attributes.MOVEMENT_SPEED).getModifier(
                net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("darknesscore", "tick_slow")));
        type("/darknesscore ticks freeze 2 0");
        assertEquals(0.0, attr(Attributes.MOVEMENT_SPEED), "the lowest factor wins");
        LocalTickFreeze.startSlow(player(), 4, 0, 0);
        type("/darknesscore ticks unfreeze");
        LocalTickFreeze.startSlow(player(), 4, 0, 0);
        game.tick(1);
        assertEquals(0f, player().getAbilities().getFlyingSpeed(), "startSlow with 0% freezes its owner");
    }

    /**
     * The command refuses radius 0 and 257, a negative duration, 100% for a static slow and 0% for
     * a follow slow. An unknown player is refused too, and no refused line leaves a zone behind.
     */
    @Test
    void argumentsOutOfBoundsAreRefused() {
        assertEquals("[FAIL] Integer must not be less than 1, found 0", type("/darknesscore ticks freeze 0 0").get(0));
        assertEquals("[FAIL] Integer must not be more than 256, found 257", type("/darknesscore ticks freeze 257 0").get(0));
        assertEquals("[FAIL] Integer must not be less than 0, found -1", type("/darknesscore ticks freeze 3 -1").get(0));
        assertEquals("[FAIL] Integer must not be more than 99, found 100", type("/darknesscore ticks slow at ~ ~ ~ 3 100 0").get(0));
        assertEquals("[FAIL] Integer must not be less than 1, found 0", type("/darknesscore ticks slow follow Dev 3 0 0").get(0));
        assertEquals("[FAIL] No player was found", type("/darknesscore ticks slow follow Nobody 3 50 0").get(0));
        assertEquals("[ticks] no active zones", say("/darknesscore ticks debug"));
    }
}
