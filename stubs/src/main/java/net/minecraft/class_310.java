package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for Minecraft's MinecraftClient: the player, world, screen and renderers, and the
 * client loop. Each tick runs the queued tasks, ticks the world's entities and fires
 * END_CLIENT_TICK; each frame fires WorldRenderEvents.LAST, then HudRenderCallback.
 */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757();
    /** What the player sees: action-bar messages and chat lines, oldest first. */
    public final List<String> actionBar = new ArrayList<>();
    public final List<String> chat = new ArrayList<>();
    private final class_1041 window = new class_1041(427, 240);
    private final class_4599 bufferBuilders = new class_4599();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private boolean started;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_4599 method_22940() {
        return bufferBuilders;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
    }

    public void method_18858(Runnable task) {
        tasks.add(task);
    }

    /** Loads the mods as the game does, then fires the client command registration once. */
    public synchronized void start() {
        if (started) return;
        started = true;
        FabricLoader.getInstance().start();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
    }

    public void joinWorld(class_638 world, class_746 player) {
        field_1687 = world;
        field_1724 = player;
        world.spawnEntity(player);
    }

    /** Leaves the world: fires DISCONNECT, then drops the world and the player. */
    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), this);
        if (field_1687 != null) field_1687.removeEntity(field_1724);
        field_1687 = null;
        field_1724 = null;
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (field_1687 != null) field_1687.tickEntities();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws one frame; the world draws are left in class_286.DRAWS and the HUD in the returned context. */
    public class_332 render() {
        class_286.DRAWS.clear();
        bufferBuilders.method_23000().drawnTexts.clear();
        class_332 context = new class_332();
        // Tick progress is always 1 here, while the game's counter gives the fraction of the tick
        // elapsed.
        class_9779 tickCounter = ignoreFreeze -> 1.0f;
        if (field_1724 != null) {
            class_4184 camera = field_1773.method_19418();
            camera.update(field_1724.method_33571(), field_1724.method_36454(), field_1724.method_36455());
            class_4587 matrices = new class_4587();
            WorldRenderEvents.LAST.invoker().onLast(new WorldRenderContext() {
                public class_4587 matrixStack() {
                    return matrices;
                }

                public class_9779 tickCounter() {
                    return tickCounter;
                }

                public class_4184 camera() {
                    return camera;
                }
            });
        }
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
        return context;
    }

    /** A chat line; one that starts with / runs as a command, and an unknown one is reported. */
    public void sendChat(String line) {
        if (!line.startsWith("/")) {
            // Plain chat goes straight into the local chat under a fixed name instead of to a
            // server.
            chat.add("<Player> " + line);
            return;
        }
        try {
            dispatcher.execute(line.substring(1), () -> this);
        } catch (CommandSyntaxException e) {
            chat.add(e.getMessage());
        }
    }
}
