/*
 * Gives a fixed, empty shader and one camera.
 */
package net.minecraft;

/** Stand-in for Minecraft's GameRenderer (net.minecraft.client.render.GameRenderer). */
public class class_757 {
    private static final class_5944 POSITION_COLOR = new class_5944();
    private final class_4184 camera = new class_4184();

    public static class_5944 method_34540() {
        return POSITION_COLOR;
    }

    public class_4184 method_19418() {
        return camera;
    }
}
