/*
 * Pins down the rules behind each feature: config loading from bad files, trail colour by owner
 * plus its cap and linger, which arrows recovery highlights, stats and path prediction for bow and
 * crossbow, the helper's yaw wrap and tolerance, hit-message options, command errors,
 * config-screen limits, render-state cleanup and translation coverage. Most tests call join() and
 * then set ArrowUtilConfig's static fields directly. The features pick these values up on the next
 * tick or frame without load(), as the recovery test shows when its count changes between calls.
 * Some tests sleep on the real clock because linger and last-shot expiry follow elapsed time, not
 * ticks.
 */
package net.pridevo.arrowutil;

import static net.pridevo.arrowutil.TestHost.CLIENT;
import static net.pridevo.arrowutil.TestHost.aim;
import static net.pridevo.arrowutil.TestHost.draws;
import static net.pridevo.arrowutil.TestHost.frame;
import static net.pridevo.arrowutil.TestHost.join;
import static net.pridevo.arrowutil.TestHost.shoot;
import static net.pridevo.arrowutil.TestHost.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1296;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_286;
import net.minecraft.class_293.class_5596;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_746;
import net.minecraft.class_9801;
import net.pridevo.arrowutil.client.config.ArrowUtilConfig;
import net.pridevo.arrowutil.client.config.ArrowUtilConfigScreen;
import net.pridevo.arrowutil.client.feature.LastShotFeature;
import net.pridevo.arrowutil.client.feature.LastShotHelperFeature;
import net.pridevo.arrowutil.client.feature.PathPredictionFeature;
import net.pridevo.arrowutil.client.feature.RecoveryHighlightFeature;
import net.pridevo.arrowutil.client.feature.TrailsFeature;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest {

    @Test
    void configEmptyOrMalformedFileKeepsValuesAndPartialFileTakesDefaults() {
        join();
        ArrowUtilConfig.trailMaxPoints = 77;
        // An empty file must leave the current in-memory values alone instead of resetting them,
        // so 77 survives.
        TestHost.writeConfig("");
        ArrowUtilConfig.load();
        assertEquals(77, ArrowUtilConfig.trailMaxPoints);
        // Malformed JSON, here a trailing comma with no closing brace, is ignored the same way.
        TestHost.writeConfig("{\"trailMaxPoints\": 99,");
        ArrowUtilConfig.load();
        assertEquals(77, ArrowUtilConfig.trailMaxPoints);

        ArrowUtilConfig.youHitItShowDamage = true;
        // A readable file that lacks a key resets that key to its default: youHitItShowDamage
        // returns to false while the given 99 is taken.
        TestHost.writeConfig("{\"trailMaxPoints\": 99}");
        ArrowUtilConfig.load();
        assertEquals(99, ArrowUtilConfig.trailMaxPoints);
        assertFalse(ArrowUtilConfig.youHitItShowDamage);
    }

    @Test
    void trailColourFollowsOwnerKindInTrackerOrder() {
        class_746 player = join();
        class_1657 otherPlayer = new class_1657(TestHost.world);
        class_1321 ownWolf = living(class_1321.class, "Wolf");
        ownWolf.setOwner(player);
        class_1321 otherWolf = living(class_1321.class, "Wolf");
        otherWolf.setOwner(otherPlayer);
        // The list must be mutable because null, meaning no owner, cannot be put into List.of.
        List<class_1297> owners = new ArrayList<>(List.of(ownWolf, otherWolf, otherPlayer,
                living(class_1296.class, "Cow"), living(class_1588.class, "Skeleton"), living(class_1309.class, "Armor Stand")));
        owners.add(null);
        for (int i = 0; i < owners.size(); i++) {
            // Arrow i spawns at x = i − 3, so the seven arrows run from x = −3 to 3, each moving
            // along +z at 0.5 per tick.
            class_1665 arrow = new class_1665(TestHost.world, owners.get(i));
            arrow.setPosition(new class_243(i - 3, 68, 2));
            arrow.setVelocity(new class_243(0, 0, 0.5));
            TestHost.world.spawnEntity(arrow);
        }
        ticks(2);
        frame();
        // Trail colours are taken in draw order with the alpha byte masked off; the expected list
        // shows that draws follow spawn order.
        List<Integer> colours = class_286.DRAWS.stream()
                .filter(d -> d.mode() == class_5596.field_29345).map(d -> d.colors().get(0) & 0xFFFFFF).toList();
        // By position: the own wolf is green like the player's own arrows; the other player's
        // wolf, the other player and the class_1296 cow are blue; the class_1588 skeleton and the
        // plain class_1309 armor stand are red; no owner is grey.
        assertEquals(List.of(0x00FF00, 0x0088FF, 0x0088FF, 0x0088FF, 0xFF0000, 0xFF0000, 0x888888), colours);
    }

    /**
     * Builds any class_1309 subclass through its (class_1299, class_638, float) constructor by
     * reflection, so one helper serves each kind; a kind without that constructor fails the test
     * with IllegalStateException.
     */
    private static <T extends class_1309> T living(Class<T> kind, String name) {
        try {
            return kind.getConstructor(class_1299.class, net.minecraft.class_638.class, float.class)
                    .newInstance(new class_1299<>(name, 0.6f, 1.0f, 0.8f), TestHost.world, 10.0f);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void trailCapAndLingerRules() throws InterruptedException {
        join();
        // Three points at most, and a 50 ms linger, so the 100 ms sleeps below are twice the fade
        // time.
        ArrowUtilConfig.trailMaxPoints = 3;
        ArrowUtilConfig.trailLingerSeconds = 0.05f;
        shoot(0, -5, 20);
        // After five ticks of flight, the trail is held at the cap of three points.
        ticks(5);
        frame();
        assertEquals(3, draws(class_5596.field_29345, 0x00FF00).get(0).positions().size());
        // by default the trail fades from the moment its arrow stops, and is then dropped
        ticks(10);
        // Ten ticks let the arrow stop; the sleep then outlasts the 50 ms linger on the wall clock
        // before a tick and a frame check that the trail is gone.
        Thread.sleep(100);
        ticks(1);
        frame();
        assertTrue(draws(class_5596.field_29345, 0x00FF00).isEmpty());

        // with linger-on-destroy, a stopped arrow keeps its trail until the arrow is gone
        ArrowUtilConfig.trailLingerOnDestroy = true;
        shoot(0, -5, 20);
        ticks(15);
        // The same sleep that removed the first trail must not remove this one while its stopped
        // arrow still exists.
        Thread.sleep(100);
        ticks(1);
        frame();
        assertEquals(1, draws(class_5596.field_29345, 0x00FF00).size());
        // Removing every arrow ends the linger, so after the usual fade time the trail is dropped.
        for (class_1297 entity : TestHost.world.method_18112()) {
            if (entity instanceof class_1665) TestHost.world.removeEntity(entity);
        }
        ticks(1);
        Thread.sleep(100);
        ticks(1);
        frame();
        assertTrue(draws(class_5596.field_29345, 0x00FF00).isEmpty());
    }

    @Test
    void recoveryFiltersByRangeOwnerPickupAndCap() {
        class_746 player = join();
        class_1657 other = new class_1657(TestHost.world);
        // Five arrows: the player's own at z=5, 8, 20 and 7 with different field_7572 values, and
        // another player's at z=6; with the defaults only two of the player's four count.
        lying(player, 5, class_1665.class_1666.field_7593);
        lying(player, 8, class_1665.class_1666.field_7594);
        lying(player, 20, class_1665.class_1666.field_7593);
        lying(other, 6, class_1665.class_1666.field_7593);
        lying(player, 7, class_1665.class_1666.field_7592);
        assertEquals(2, highlighted());
        // Dropping the owner rule adds just the other player's arrow at z=6, giving three.
        ArrowUtilConfig.recoveryHighlightOnlyOwned = false;
        assertEquals(3, highlighted());
        ArrowUtilConfig.recoveryHighlightMaxArrows = 1;
        assertEquals(1, highlighted());
        // the one kept is the nearest: its diamond starts 0.3 before z=5, seen from the camera at z=0.5
        assertEquals(4.5f, class_286.DRAWS.get(0).positions().get(0).z, 0.01f);
        // Zero means no cap: all three arrows come back.
        ArrowUtilConfig.recoveryHighlightMaxArrows = 0;
        assertEquals(3, highlighted());
    }

    /**
     * Places an arrow already on the ground at (0.5, 64, z), just above the floor at y=63, with
     * the given owner and field_7572 value.
     */
    private static void lying(class_1297 owner, double z, class_1665.class_1666 pickup) {
        class_1665 arrow = new class_1665(TestHost.world, owner);
        arrow.setPosition(new class_243(0.5, 64, z));
        arrow.setOnGround(true);
        arrow.field_7572 = pickup;
        TestHost.world.spawnEntity(arrow);
    }

    /**
     * Ticks five times so that config and world changes take effect, renders, and halves the cyan
     * field_29344 count because each highlighted arrow makes two draws.
     */
    private static int highlighted() {
        ticks(5);
        frame();
        return draws(class_5596.field_29344, 0x00FFFF).size() / 2;
    }

    @Test
    void lastShotFigureGoneAfterItsDuration() throws InterruptedException {
        join();
        ArrowUtilConfig.lastShotDuration = 1;
        shoot(0, 5, 20);
        // No tick runs between release and frame, so the figure's expiry is judged from elapsed
        // real time when rendering; 120 ms is enough with a duration of 1.
        Thread.sleep(120);
        frame();
        assertTrue(draws(class_5596.field_27382, 0xB4B4B4).isEmpty());
    }

    @Test
    void statsAsNumbersWithoutBars() {
        join();
        // Without bars, each stat is a single "label: value" text and no fills are drawn.
        ArrowUtilConfig.statsUseProgressBars = false;
        aim(0, -10, 20);
        ticks(20);
        class_332 hud = frame();
        assertEquals(List.of("Power: 100%", "Angle: +10.0°"), hud.texts);
        assertTrue(hud.fills.isEmpty());
    }

    @Test
    void crossbowChargeShowsStatsThenChargedCrossbowPredictsPath() {
        class_746 player = join();
        // The crossbow replaces the bow; after 12 charge ticks its power reads 48%.
        player.setStackInHand(true, new class_1799(new class_1764()));
        aim(0, -5, 12);
        assertEquals(List.of("Power", "48%", "Angle", "+5.0°"), frame().texts);
        ticks(13);
        // After 25 charge ticks in all, release leaves a charged crossbow: the stats are gone, yet
        // the path to the wall is predicted without any draw.
        player.stopUsingItem();
        ticks(1);
        class_332 hud = frame();
        assertTrue(hud.texts.isEmpty());
        assertEquals(1, draws(class_5596.field_29344, 0xFFFF00).size());
    }

    @Test
    void pathPredictionNeedsPullAndStopsAtEntityBeforeBlock() {
        join();
        // One tick of draw is too little: neither path points nor a block outline may appear.
        aim(0, 0, 1);
        frame();
        assertTrue(draws(class_5596.field_27382, 0xFFFF00).isEmpty());
        assertTrue(draws(class_5596.field_29344, 0xFFFF00).isEmpty());
        // The zombie at z=10.5 stands between the player and the wall at z=24; 19 more ticks make
        // 20 in all.
        TestHost.zombie(0.5, 10.5);
        ticks(19);
        frame();
        // The entity hit is outlined in 0xFF3232, and the wall behind it gets no yellow outline.
        assertEquals(1, draws(class_5596.field_29344, 0xFF3232).size());
        assertTrue(draws(class_5596.field_29344, 0xFFFF00).isEmpty());
    }

    @Test
    void helperWrapsYawKeepsToleranceAndMarksTheWayToTurn() {
        join();
        // 179 and −179 lie 2° apart across the ±180° seam, so the helper must show a gap of 2°,
        // not 358°.
        shoot(179, -10, 20);
        ticks(1);
        aim(-179, -10, 20);
        class_332 hud = frame();
        assertTrue(hud.texts.contains("Yaw: -2.0°"), hud.texts.toString());
        // With the default tolerance, a 2° yaw gap still counts as a match and gives the eight
        // green fills.
        assertEquals(8, hud.fills.stream().filter(f -> f[4] == 0xCC00FF00).count());
        List<class_9801> ghost = draws(class_5596.field_27382, 0x00FF00);
        // The ghost follows the shot's yaw of 179, so its last cube lies more than 3 blocks toward
        // −Z.
        assertTrue(ghost.get(ghost.size() - 1).positions().get(0).z < -3, "ghost runs toward -Z");

        // A tolerance of 1.5° is below the 2° gap, so the match fills vanish and a direction
        // marker in 0xCCFFAA00 appears instead.
        ArrowUtilConfig.lastShotHelperTolerance = 1.5f;
        ticks(1);
        hud = frame();
        assertEquals(0, hud.fills.stream().filter(f -> f[4] == 0xCC00FF00).count());
        assertTrue(hud.fills.stream().anyMatch(f -> f[4] == 0xCCFFAA00), "direction marker in the guide colour");

        // the last shot aimed lower, so the marker sits below the centre: look down
        shoot(-179, 0, 20);
        ticks(1);
        aim(-179, -10, 20);
        // Screen y grows downward, so a marker below the centre has a y greater than half of
        // method_4502().
        int[] marker = frame().fills.stream().filter(f -> f[4] == 0xCCFFAA00).findFirst().orElseThrow();
        assertTrue(marker[1] > CLIENT.method_22683().method_4502() / 2, "marker at y " + marker[1]);
    }

    @Test
    void hitMessageFollowsOptions() {
        join();
        class_1588 zombie = TestHost.zombie(0.5, 8.5);
        // The options are read at the moment of the hit: the custom name replaces the type name,
        // the distance is left out and the damage is added in brackets.
        zombie.setCustomName(class_2561.method_43470("Bob"));
        ArrowUtilConfig.youHitItShowDistance = false;
        ArrowUtilConfig.youHitItShowDamage = true;
        shoot(0, 0, 20);
        ticks(5);
        assertEquals("Hit Bob! [6.0 dmg]", TestHost.lastActionBar());
        // The zombie is removed so the next arrow lands; the landing message then drops its
        // distance as well.
        TestHost.world.removeEntity(zombie);
        shoot(0, 5, 20);
        ticks(20);
        assertEquals("Arrow landed!", TestHost.lastActionBar());
    }

    @Test
    void unknownSubcommandIsReportedAndOpensNothing() {
        join();
        // The dispatcher throws for a word it cannot match, and the client posts that message to
        // chat instead of opening a screen.
        CLIENT.sendChat("/arrowutil foo");
        ticks(1);
        assertEquals(List.of("Unknown or incomplete command, see below for error"), CLIENT.chat);
        assertNull(CLIENT.field_1755);
    }

    @Test
    @SuppressWarnings("unchecked")
    void screenRefusesOutOfRangeValuesAndClosingChangesNothing() {
        join();
        // Created with a null parent and opened directly, without going through the command.
        ClothConfigScreen screen = (ClothConfigScreen) ArrowUtilConfigScreen.create(null);
        CLIENT.method_1507(screen);
        AbstractConfigListEntry<Float> linger = (AbstractConfigListEntry<Float>) screen.getEntry("Trail Linger (seconds)");
        // Linger is a bounded typed field: 45 lies out of range, so the entry reports an error,
        // save() refuses, and the screen stays open.
        linger.setValue(45.0f);
        assertTrue(linger.hasError());
        assertFalse(screen.save());
        assertSame(screen, CLIENT.field_1755);
        AbstractConfigListEntry<Integer> points = (AbstractConfigListEntry<Integer>) screen.getEntry("Max Trail Points");
        // Max Trail Points is a slider, so 500 is clamped to its top of 200 instead of being
        // flagged.
        points.setValue(500);
        assertEquals(200, points.getValue());
        // Closing without saving discards both edits: the static fields keep their defaults and
        // the file still holds the "{}" that join() wrote.
        screen.close();
        assertNull(CLIENT.field_1755);
        assertEquals(5.0f, ArrowUtilConfig.trailLingerSeconds);
        assertEquals(60, ArrowUtilConfig.trailMaxPoints);
        assertEquals("{}", TestHost.readConfig());
    }

    /**
     * One signature for the five features' static onWorldRender methods, so they can run in a
     * single loop.
     */
    interface WorldRender {
        void render(class_4587 matrices, float tickDelta, class_4184 camera);
    }

    @Test
    void worldRenderFeaturesLeaveFlagsAndMatrixStackAsFound() {
        join();
        // The setup gives every feature something to draw: a landed arrow with its trail, recovery
        // highlight and last-shot figure, plus a fresh full draw for path prediction and the
        // helper.
        shoot(0, 5, 20);
        ticks(20);
        aim(0, 5, 20);
        frame();
        Map<String, WorldRender> features = new LinkedHashMap<>();
        features.put("trails", TrailsFeature::onWorldRender);
        features.put("last shot", LastShotFeature::onWorldRender);
        features.put("path prediction", PathPredictionFeature::onWorldRender);
        features.put("recovery", RecoveryHighlightFeature::onWorldRender);
        features.put("last-shot helper", LastShotHelperFeature::onWorldRender);
        class_4184 camera = CLIENT.field_1773.method_19418();
        features.forEach((name, feature) -> {
            // Each feature starts from the same known flags and a fresh matrix stack, so a flag
            // left changed or a push without a pop shows up as a difference.
            RenderSystem.disableBlend();
            RenderSystem.enableCull();
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(true);
            RenderSystem.lineWidth(1.0f);
            String flags = RenderSystem.flags();
            class_4587 matrices = new class_4587();
            class_286.DRAWS.clear();
            feature.render(matrices, 1.0f, camera);
            // Without this check, a feature that drew nothing would pass the state checks
            // trivially.
            assertFalse(class_286.DRAWS.isEmpty(), name + " drew nothing");
            assertEquals(flags, RenderSystem.flags(), name);
            // A depth of 1 and an identity top matrix mean every push was popped and no transform
            // was left behind.
            assertEquals(1, matrices.depth(), name);
            assertEquals(new Matrix4f(), matrices.method_23760().method_23761(), name);
        });
    }

    @Test
    void everyScreenTextIsTranslated() {
        // Collects the title, every category name, and every entry's name and tooltip.
        ClothConfigScreen screen = (ClothConfigScreen) ArrowUtilConfigScreen.create(null);
        List<class_2561> texts = new ArrayList<>(List.of(screen.method_25440()));
        for (ConfigCategory category : screen.getCategories()) {
            texts.add(category.getCategoryKey());
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                texts.add(entry.getFieldName());
                texts.add(entry.getTooltip());
            }
        }
        // 90 pins the number of texts, so adding or removing an option must update this count.
        assertEquals(90, texts.size());
        for (class_2561 text : texts) {
            // A string equal to its key means no translation was found; a text that is not a
            // class_5250 fails the cast.
            assertNotEquals(((class_5250) text).getKey(), text.getString());
        }
    }
}
