package net.pridevo.arrowutil;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entry point for ArrowUtil.
 * The actual mod logic is client-side only (see ArrowutilClient).
 */
public class Arrowutil implements ModInitializer {
    /**
     * Same value as ArrowutilClient.MOD_ID, so both entry points log under the one logger name.
     */
    public static final String MOD_ID = "arrowutil";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("ArrowUtil mod loaded!");
    }
}
