package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_9779;

/** Stand-in for Fabric API's WorldRenderContext. */
public interface WorldRenderContext {
    /**
     * Fabric's context offers more accessors.
     */
    class_4587 matrixStack();

    class_9779 tickCounter();

    class_4184 camera();
}
