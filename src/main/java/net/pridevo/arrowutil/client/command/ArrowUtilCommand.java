/*
 * Registers a client-side /arrowutil command whose bare form and config subcommand act the same,
 * both returning 1. Each gets the client from class_310.method_1551 and passes method_18858 a task
 * that calls method_1507 with the screen from ArrowUtilConfigScreen.create, given
 * client.field_1755.
 */
package net.pridevo.arrowutil.client.command;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_310;
import net.pridevo.arrowutil.client.config.ArrowUtilConfigScreen;

/**
 * Client-side command for opening the ArrowUtil configuration screen.
 * Usage: /arrowutil or /arrowutil config
 */
@Environment(EnvType.CLIENT)
public class ArrowUtilCommand {

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(
                ClientCommandManager.literal("arrowutil")
                        .executes(context -> {
                            // Open config screen
                            class_310 client = class_310.method_1551();
                            // The screen is opened inside the task handed to method_18858, not
                            // straight from the command callback. The config branch repeats this
                            // lambda, so a change to one must be copied to the other.
                            client.method_18858(() -> client.method_1507(ArrowUtilConfigScreen.create(client.field_1755)));
                            return 1;
                        })
                        .then(ClientCommandManager.literal("config")
                                .executes(context -> {
                                    class_310 client = class_310.method_1551();
                                    client.method_18858(() -> client.method_1507(ArrowUtilConfigScreen.create(client.field_1755)));
                                    return 1;
                                })
                        )
        );
    }
}
