/*
 * Unlike the game's entry point, which reads launch options and runs until quit, this ignores its
 * arguments and plays one fixed session, printing what each step shows.
 */
package net.minecraft.client.main;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1753;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9801;

/**
 * The stand-in game's main: loads the mods as the game does and plays one short session in a
 * small world, printing what the player would see. It only places blocks, entities and the
 * player, turns the player, uses and releases the bow, ticks, types chat lines and edits screens.
 */
public final class Main {
    /**
     * How many action-bar and chat lines are already printed, so ticks shows each new line once.
     */
    private static int actionBarSeen;
    private static int chatSeen;

    private Main() {
    }

    public static void main(String[] args) {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        class_310 client = class_310.method_1551();
        client.start();

        class_638 world = new class_638();
        // Seventeen columns wide: a 17 by 35 floor at y=63 and, at z=24, a wall nine blocks high.
        for (int x = -8; x <= 8; x++) {
            for (int z = -4; z <= 30; z++) world.setBlock(x, 63, z);
            for (int y = 64; y <= 72; y++) world.setBlock(x, y, 24);
        }
        class_746 player = new class_746(world);
        player.setPosition(new class_243(0.5, 64, 0.5));
        player.setStackInHand(true, new class_1799(new class_1753()));
        class_1588 zombie = new class_1588(new class_1299<>("Zombie", 0.6f, 1.95f, 1.74f), world, 20.0f);
        zombie.setPosition(new class_243(6.5, 64, 12.5));
        world.spawnEntity(zombie);
        client.joinWorld(world, player);
        System.out.println("== Joined a world: a floor at y=63, a wall at z=24, a zombie at (6.5, 64, 12.5)");

        System.out.println("== Drawing the bow toward the floor ahead (yaw 0, pitch 5)");
        player.setRotation(0.0f, 5.0f);
        player.setCurrentHand(true);
        ticks(client, 10);
        frame(client, "bow drawn for 10 ticks");
        ticks(client, 10);
        System.out.println("== Releasing");
        player.stopUsingItem();
        ticks(client, 2);
        frame(client, "arrow in flight");
        ticks(client, 20);
        frame(client, "arrow landed");

        System.out.println("== Turning toward the zombie (yaw -26.6, pitch 0) and shooting");
        // From (0.5, 0.5) to the zombie is dx 6, dz 12; atan(6/12) is about 26.6 degrees, negative
        // because the game's yaw turns toward +x as it falls.
        player.setRotation(-26.6f, 0.0f);
        player.setCurrentHand(true);
        ticks(client, 20);
        player.stopUsingItem();
        ticks(client, 10);

        System.out.println("== Drawing again at the same aim");
        player.setCurrentHand(true);
        ticks(client, 20);
        frame(client, "aiming again at the last shot's angles");
        System.out.println("== Turning away a little (yaw -15)");
        player.setRotation(-15.0f, 0.0f);
        ticks(client, 1);
        frame(client, "off the last shot's aim");

        System.out.println("== Typing /arrowutil config");
        client.sendChat("/arrowutil config");
        ticks(client, 1);
        ClothConfigScreen screen = (ClothConfigScreen) client.field_1755;
        printScreen(screen);
        System.out.println("== Turning on \"Show Hit Damage\" and saving");
        setEntry(screen, "Show Hit Damage", true);
        System.out.println("saved: " + screen.save() + "; screen now: " + title(client.field_1755));

        System.out.println("== Typing /arrowutil foo");
        client.sendChat("/arrowutil foo");
        ticks(client, 1);
        System.out.println("screen now: " + title(client.field_1755));

        System.out.println("== Leaving the world");
        client.disconnect();
        ticks(client, 1);
        frame(client, "after leaving");
    }

    @SuppressWarnings("unchecked")
    private static <T> void setEntry(ClothConfigScreen screen, String name, T value) {
        ((AbstractConfigListEntry<T>) screen.getEntry(name)).setValue(value);
    }

    /** Ticks, each followed by a frame as in the game; only the messages are printed. */
    private static void ticks(class_310 client, int count) {
        for (int i = 0; i < count; i++) {
            client.tick();
            client.render();
            while (actionBarSeen < client.actionBar.size()) System.out.println("[action bar] " + client.actionBar.get(actionBarSeen++));
            while (chatSeen < client.chat.size()) System.out.println("[chat] " + client.chat.get(chatSeen++));
        }
    }

    private static void frame(class_310 client, String label) {
        class_332 hud = client.render();
        System.out.println("-- frame: " + label);
        for (class_9801 draw : class_286.DRAWS) System.out.println("[world] " + draw);
        for (String text : client.method_22940().method_23000().drawnTexts) System.out.println("[world text] " + text);
        for (String text : hud.texts) System.out.println("[hud text] " + text);
        for (int[] fill : hud.fills) {
            System.out.printf("[hud fill] (%d,%d)-(%d,%d) %08X%n", fill[0], fill[1], fill[2], fill[3], fill[4]);
        }
    }

    private static String title(class_437 screen) {
        return screen == null ? "none (in game)" : screen.method_25440().getString();
    }

    private static void printScreen(ClothConfigScreen screen) {
        System.out.println("[screen] " + title(screen) + " (parent: " + title(screen.getParent()) + ")");
        for (ConfigCategory category : screen.getCategories()) {
            System.out.println("[screen]  " + category.getCategoryKey().getString());
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                System.out.println("[screen]    " + entry.getFieldName().getString() + " = " + entry.getValue()
                        + " (default " + entry.getDefaultValue() + ") - " + entry.getTooltip().getString());
            }
        }
    }
}
