/*
 * Shared fixture for both test classes. A static initializer starts CLIENT once in a temporary
 * game dir and records its stderr and first config file. join() then gives each test a fresh world
 * and default settings. The other helpers act on the static world and player that join() sets, so
 * they only work after it: aim and shoot turn the player and hold or release the item over client
 * ticks, frame() renders and returns the HUD, and draws() filters the world draws recorded by that
 * render.
 */
package net.pridevo.arrowutil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1753;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9801;
import net.pridevo.arrowutil.client.config.ArrowUtilConfig;

/**
 * Starts the stand-in client once, with its game dir in a temporary folder, the way the game
 * loads the mod (the mixins are woven by the agent that surefire starts), and builds worlds.
 */
final class TestHost {
    static final class_310 CLIENT = class_310.method_1551();
    static final Path CONFIG;
    static final String START_LOG;
    static final String START_CONFIG;
    /**
     * Replaced by each join() and null until the first one, so helpers that use them throw
     * NullPointerException before it.
     */
    static class_638 world;
    static class_746 player;

    static {
        try {
            Path gameDir = Files.createTempDirectory("arrowutil-game");
            // Set before start() so that the property is in place when the client starts; CONFIG
            // is resolved inside the same folder.
            System.setProperty("host.gameDir", gameDir.toString());
            CONFIG = gameDir.resolve("config/arrowutil.json");
            // stderr is swapped for a buffer only around start() and restored in finally even if
            // start throws, so later output reaches the console again.
            PrintStream err = System.err;
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            System.setErr(new PrintStream(log, true));
            try {
                CLIENT.start();
            } finally {
                System.setErr(err);
            }
            START_LOG = log.toString();
            // Read after start() returns, so this is the file the mod wrote on its first run; if
            // the file is missing, TestHost fails to initialize.
            START_CONFIG = Files.readString(CONFIG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private TestHost() {
    }

    /**
     * Leaves any world, puts the settings back to their defaults and joins a new world: a floor at
     * y=63, a wall at z=24, and the player at (0.5, 64, 0.5) looking toward +Z with a bow.
     */
    static class_746 join() {
        // Disconnects only when a world is loaded.
        if (CLIENT.field_1687 != null) CLIENT.disconnect();
        // "{}" followed by load() resets every option to its default, because keys missing from a
        // readable file take their defaults.
        writeConfig("{}");
        ArrowUtilConfig.load();
        world = new class_638();
        // Floor at y=63 over x −8..8 and z −4..30; wall across the same 17 columns at z=24, from y
        // 64 to 72.
        for (int x = -8; x <= 8; x++) {
            for (int z = -4; z <= 30; z++) world.setBlock(x, 63, z);
            for (int y = 64; y <= 72; y++) world.setBlock(x, y, 24);
        }
        player = new class_746(world);
        player.setPosition(new class_243(0.5, 64, 0.5));
        player.setStackInHand(true, new class_1799(new class_1753()));
        CLIENT.joinWorld(world, player);
        // Clears any open screen plus the action bar and chat logs, so each test sees only its own
        // messages.
        CLIENT.method_1507(null);
        CLIENT.actionBar.clear();
        CLIENT.chat.clear();
        return player;
    }

    static class_1588 zombie(double x, double z) {
        class_1588 zombie = new class_1588(new class_1299<>("Zombie", 0.6f, 1.95f, 1.74f), world, 20.0f);
        zombie.setPosition(new class_243(x, 64, z));
        world.spawnEntity(zombie);
        return zombie;
    }

    static void writeConfig(String json) {
        try {
            Files.writeString(CONFIG, json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String readConfig() {
        try {
            return Files.readString(CONFIG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) CLIENT.tick();
    }

    /**
     * Turns the player, starts using the held item, and ticks drawTicks times while it is held;
     * the item is still in use on return.
     */
    static void aim(float yaw, float pitch, int drawTicks) {
        player.setRotation(yaw, pitch);
        player.setCurrentHand(true);
        ticks(drawTicks);
    }

    /**
     * Same as aim, then releases, so the shot carries the draw built over drawTicks.
     */
    static void shoot(float yaw, float pitch, int drawTicks) {
        aim(yaw, pitch, drawTicks);
        player.stopUsingItem();
    }

    /**
     * Renders one frame; its world draws go to class_286.DRAWS, which draws() reads.
     */
    static class_332 frame() {
        return CLIENT.render();
    }

    /** The world draws of the last frame in this mode and colour (0xRRGGBB). */
    static List<class_9801> draws(class_293.class_5596 mode, int rgb) {
        // Only each draw's first colour is compared, with the alpha byte masked off, so alpha
        // never affects the match.
        return class_286.DRAWS.stream()
                .filter(d -> d.mode() == mode && (d.colors().get(0) & 0xFFFFFF) == rgb)
                .toList();
    }

    static String lastActionBar() {
        // Gives null when nothing has been shown since join() cleared the list.
        return CLIENT.actionBar.isEmpty() ? null : CLIENT.actionBar.get(CLIENT.actionBar.size() - 1);
    }
}
