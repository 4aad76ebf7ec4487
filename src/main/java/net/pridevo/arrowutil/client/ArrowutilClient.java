/*
 * Connects client events to the feature classes. It loads the config once, registers the
 * /arrowutil command, then passes end-of-tick, HUD, world-render and disconnect events to the
 * features through Fabric callbacks. Each callback calls its features' static methods in a fixed
 * order.
 */
package net.pridevo.arrowutil.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.pridevo.arrowutil.client.command.ArrowUtilCommand;
import net.pridevo.arrowutil.client.config.ArrowUtilConfig;
import net.pridevo.arrowutil.client.feature.LastShotFeature;
import net.pridevo.arrowutil.client.feature.LastShotHelperFeature;
import net.pridevo.arrowutil.client.feature.PathPredictionFeature;
import net.pridevo.arrowutil.client.feature.RecoveryHighlightFeature;
import net.pridevo.arrowutil.client.feature.StatsFeature;
import net.pridevo.arrowutil.client.feature.TrailsFeature;
import net.pridevo.arrowutil.client.feature.YouHitItFeature;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main client-side entry point for ArrowUtil.
 * Bridges game events to all feature modules.
 */
@Environment(EnvType.CLIENT)
public class ArrowutilClient implements ClientModInitializer {
    /**
     * Same string as the common entry point's id, so both loggers log under one name.
     */
    public static final String MOD_ID = "arrowutil";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        // load() runs before any callback is registered, so the settings are read from disk before
        // the first tick or frame reaches a feature.
        LOGGER.info("ArrowUtil Client initializing...");

        // Load configuration
        ArrowUtilConfig.load();

        // Register commands
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                ArrowUtilCommand.register(dispatcher));

        // Bridge: Client tick events
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Ticks go to six features in this order. LastShotFeature gets no tick and is only
            // drawn and cleared, while YouHitItFeature is ticked and cleared but never drawn here.
            TrailsFeature.onClientTick(client);
            YouHitItFeature.onClientTick(client);
            StatsFeature.onClientTick(client);
            PathPredictionFeature.onClientTick(client);
            RecoveryHighlightFeature.onClientTick(client);
            LastShotHelperFeature.onClientTick(client);
        });

        // Bridge: HUD rendering
        HudRenderCallback.EVENT.register((context, tickCounter) -> {
            // Stats is drawn before LastShotHelper, so where the two HUD elements overlap the
            // helper lands on top. Each call reads method_60637(true) from tickCounter on its own.
            StatsFeature.onHudRender(context, tickCounter.method_60637(true));
            LastShotHelperFeature.onHudRender(context, tickCounter.method_60637(true));
        });

        // Bridge: World rendering (for trails, path prediction)
        WorldRenderEvents.LAST.register(context -> {
            // Every world-render feature gets the same matrix stack, the same tickCounter
            // method_60637(true) value and the same camera. Registering on LAST runs these draws
            // after the other world render stages of each frame.
            TrailsFeature.onWorldRender(
                    context.matrixStack(),
                    context.tickCounter().method_60637(true),
                    context.camera());
            LastShotFeature.onWorldRender(
                    context.matrixStack(),
                    context.tickCounter().method_60637(true),
                    context.camera());
            PathPredictionFeature.onWorldRender(
                    context.matrixStack(),
                    context.tickCounter().method_60637(true),
                    context.camera());
            RecoveryHighlightFeature.onWorldRender(
                    context.matrixStack(),
                    context.tickCounter().method_60637(true),
                    context.camera());
            LastShotHelperFeature.onWorldRender(
                    context.matrixStack(),
                    context.tickCounter().method_60637(true),
                    context.camera());
        });

        // Bridge: leaving a world drops every feature's state, so nothing carries into the next one
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // All seven feature classes are cleared, including LastShotFeature, which has no tick
            // handler above.
            TrailsFeature.clear();
            YouHitItFeature.clear();
            LastShotFeature.clear();
            StatsFeature.clear();
            PathPredictionFeature.clear();
            RecoveryHighlightFeature.clear();
            LastShotHelperFeature.clear();
        });

        LOGGER.info("ArrowUtil Client initialized successfully!");
    }
}
