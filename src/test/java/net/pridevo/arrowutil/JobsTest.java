/*
 * Runs each user-facing job of the mod once through the shared TestHost. Every test after the
 * first calls join() to get a fresh world with default settings. It then steers the player with
 * shoot, aim and ticks, renders with frame(), and checks what reached the HUD, the action bar,
 * chat, the open screen (CLIENT.field_1755) or the recorded world draws. draws() tells features
 * apart only by mode and colour, so changing a feature's colour or mode shows up here as an empty
 * or wrong list. State lives in static fields shared by all tests, which is why join() resets the
 * config and the screen.
 */
package net.pridevo.arrowutil;

import static net.pridevo.arrowutil.TestHost.CLIENT;
import static net.pridevo.arrowutil.TestHost.draws;
import static net.pridevo.arrowutil.TestHost.frame;
import static net.pridevo.arrowutil.TestHost.join;
import static net.pridevo.arrowutil.TestHost.shoot;
import static net.pridevo.arrowutil.TestHost.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.gui.ModsScreen;

import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.class_293.class_5596;
import net.minecraft.class_332;
import net.minecraft.class_746;
import net.minecraft.class_9801;
import net.pridevo.arrowutil.client.config.ArrowUtilConfig;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** One short test a job, each through the stand-in client as the game joins the mod. */
class JobsTest {

    @Test
    void modLoadsAndWritesDefaultConfig() {
        // START_LOG is everything written to stderr while TestHost started the client, so these
        // checks prove both startup messages were printed; the log itself is the failure message.
        assertTrue(TestHost.START_LOG.contains("ArrowUtil mod loaded!"), TestHost.START_LOG);
        assertTrue(TestHost.START_LOG.contains("ArrowUtil Client initialized successfully!"), TestHost.START_LOG);
        // START_CONFIG was read just after startup from a game dir that began empty, so it is the
        // file the mod wrote from its defaults; the count of 41 keys catches an option added or
        // dropped without updating this test.
        JsonObject config = JsonParser.parseString(TestHost.START_CONFIG).getAsJsonObject();
        assertEquals(0x00FF00, config.get("playerTrailColor").getAsInt());
        assertEquals(60, config.get("trailMaxPoints").getAsInt());
        assertEquals(41, config.size());
    }

    @Test
    @SuppressWarnings("unchecked")
    void commandOpensConfigScreenAndSaves() {
        join();
        // The command only schedules the screen: it is still null right after the chat line and
        // opens on the next client tick.
        CLIENT.sendChat("/arrowutil config");
        assertNull(CLIENT.field_1755);
        ticks(1);
        ClothConfigScreen screen = assertInstanceOf(ClothConfigScreen.class, CLIENT.field_1755);
        assertEquals("ArrowUtil Settings", screen.method_25440().getString());
        ((AbstractConfigListEntry<Integer>) screen.getEntry("Max Trail Points")).setValue(80);
        // The entry is cast because getEntry returns the raw type; 80 lies below the slider's top
        // of 200, so it is kept as is. save() succeeds only without entry errors, and then closes
        // the screen and updates both the static field and the file.
        assertTrue(screen.save());
        assertNull(CLIENT.field_1755);
        assertEquals(80, ArrowUtilConfig.trailMaxPoints);
        assertEquals(80, JsonParser.parseString(TestHost.readConfig()).getAsJsonObject().get("trailMaxPoints").getAsInt());
    }

    @Test
    void modMenuOpensConfigScreen() {
        join();
        // openConfig finds the mod's "modmenu" entrypoint by id and hands the mods screen to its
        // factory as the parent; false would mean no entrypoint or a null screen.
        ModsScreen mods = new ModsScreen();
        CLIENT.method_1507(mods);
        assertTrue(mods.openConfig("arrowutil"));
        ClothConfigScreen screen = assertInstanceOf(ClothConfigScreen.class, CLIENT.field_1755);
        assertEquals("ArrowUtil Settings", screen.method_25440().getString());
        // Closing must return to the parent that the mod list passed in, not to an empty screen.
        assertSame(mods, screen.getParent());
        screen.close();
        assertSame(mods, CLIENT.field_1755);
    }

    @Test
    void trailDrawnInOwnerColour() {
        join();
        shoot(0, 5, 20);
        // Two ticks after release give a trail of two points; frame() is needed because world
        // draws are recorded only while rendering.
        ticks(2);
        frame();
        // Green 0x00FF00 is the default playerTrailColor checked in the first test, used for an
        // arrow the player owns.
        List<class_9801> trails = draws(class_5596.field_29345, 0x00FF00);
        assertEquals(1, trails.size());
        assertEquals(2, trails.get(0).positions().size());
    }

    @Test
    void landingAndHitShownOnActionBar() {
        join();
        shoot(0, 5, 20);
        ticks(20);
        assertEquals("Arrow landed! (13.6m)", TestHost.lastActionBar());
        // The zombie stands at z=8.5 and the player at z=0.5, so the hit message reports 8.5 − 0.5
        // = 8.0 m.
        TestHost.zombie(0.5, 8.5);
        shoot(0, 0, 20);
        ticks(5);
        assertEquals("Hit Zombie! (8.0m)", TestHost.lastActionBar());
    }

    @Test
    void lastShotFigureWithPowerAndAngle() {
        join();
        // Pitch −12 looks up, and the figure's label shows it as a positive 12.0°; twenty draw
        // ticks give full power.
        shoot(0, -12, 20);
        frame();
        // The order of the grey draws matters: index 0 must be the body and index 1 the bow arm
        // for the checks below.
        List<class_9801> figure = draws(class_5596.field_27382, 0xB4B4B4);
        assertEquals(4, figure.size());
        // shot looking up: the bow arm points up from the shoulder, 0.125 below the body's top
        double shoulderY = figure.get(0).positions().stream().mapToDouble(v -> v.y).max().orElseThrow() - 0.125;
        assertTrue(figure.get(1).positions().stream().mapToDouble(v -> v.y).average().orElseThrow() > shoulderY);
        // The figure's labels are read from CLIENT.method_22940().method_23000().drawnTexts, not
        // from the HUD that frame() returns.
        assertEquals(List.of("Power: 100%", "Angle: 12.0°"), CLIENT.method_22940().method_23000().drawnTexts);
    }

    @Test
    void statsShowPowerAndAngle() {
        class_746 player = join();
        // Pitch −10 shows as +10.0°, so looking up counts as positive. With progress bars on by
        // default, each label and its value arrive as separate texts.
        TestHost.aim(0, -10, 10);
        class_332 hud = frame();
        assertEquals(List.of("Power", "42%", "Angle", "+10.0°"), hud.texts);
        // Once the player stops drawing, a single tick is enough for the stats to leave the HUD.
        player.stopUsingItem();
        ticks(1);
        assertTrue(frame().texts.isEmpty());
    }

    @Test
    void pathPredictionOutlinesWallBlock() {
        join();
        // Aimed 5° up at full draw, the predicted path ends on the wall that join() builds at
        // z=24.
        TestHost.aim(0, -5, 20);
        frame();
        List<class_9801> outline = draws(class_5596.field_29344, 0xFFFF00);
        assertEquals(1, outline.size());
        // camera at z=0.5, so the wall's near face (z=24) lies 23.5 ahead
        float nearZ = (float) outline.get(0).positions().stream().mapToDouble(v -> v.z).min().orElseThrow();
        assertEquals(23.5f, nearZ, 0.01f);
        // The yellow field_27382 draws are the path points; at least two must lead up to the
        // outlined block.
        assertTrue(draws(class_5596.field_27382, 0xFFFF00).size() >= 2);
    }

    @Test
    void recoveryHighlightsOwnArrowNearby() {
        join();
        shoot(0, 5, 20);
        ticks(20);
        frame();
        // Each highlighted arrow makes two cyan field_29344 draws, so 2 means exactly the one
        // landed arrow.
        assertEquals(2, draws(class_5596.field_29344, 0x00FFFF).size());
    }

    @Test
    void helperShowsMatchAndGhostAlongShot() {
        join();
        shoot(0, -10, 20);
        ticks(20);
        // Aiming again at the same yaw and pitch makes both gaps read +0.0, and the match shows as
        // eight fills in 0xCC00FF00.
        TestHost.aim(0, -10, 20);
        class_332 hud = frame();
        assertTrue(hud.texts.containsAll(List.of("Yaw: +0.0°", "Pitch: +0.0°")), hud.texts.toString());
        assertEquals(8, hud.fills.stream().filter(f -> f[4] == 0xCC00FF00).count());
        List<class_9801> ghost = draws(class_5596.field_27382, 0x00FF00);
        assertTrue(ghost.size() >= 2);
        // the ghost runs along the shot: toward +Z, straight ahead of the camera
        float previousZ = 0;
        // Each ghost cube's first corner must stay near x=0 while z strictly grows.
        for (class_9801 cube : ghost) {
            Vector3f corner = cube.positions().get(0);
            assertEquals(0, corner.x, 0.05f);
            assertTrue(corner.z > previousZ, "ghost point at z " + corner.z);
            previousZ = corner.z;
        }
    }

    @Test
    void leavingWorldClearsFeatureState() {
        class_746 player = join();
        shoot(0, -5, 20);
        ticks(2);
        frame();
        // A trail is on screen before leaving, so the empty checks after rejoining come from the
        // disconnect and not from a frame that drew nothing.
        assertEquals(1, draws(class_5596.field_29345, 0x00FF00).size());
        CLIENT.disconnect();
        player.setRotation(90, 0);
        // Rejoins through CLIENT directly, not join(), so the same world and settings stay in
        // place and any feature state kept across the disconnect would still show.
        CLIENT.joinWorld(TestHost.world, player);
        assertTrue(frame().texts.isEmpty());
        assertEquals(List.of(), net.minecraft.class_286.DRAWS);
        // Twenty ticks give any arrow remembered from before the time to land and post a message;
        // none may appear.
        ticks(20);
        assertEquals(List.of(), CLIENT.actionBar);
    }
}
