package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.class_5944;

/** Stand-in for Blaze3D's RenderSystem: no GPU here, so it only keeps the render flags. */
public final class RenderSystem {
    public static boolean blend;
    public static boolean cull = true;
    public static boolean depthTest = true;
    public static boolean depthMask = true;
    public static float lineWidth = 1.0f;
    public static class_5944 shader;

    private RenderSystem() {
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    /**
     * Empty here, whereas Blaze3D sets the standard alpha blend function (source alpha, one minus
     * source alpha).
     */
    public static void defaultBlendFunc() {
    }

    public static void enableCull() {
        cull = true;
    }

    public static void disableCull() {
        cull = false;
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void depthMask(boolean mask) {
        depthMask = mask;
    }

    public static void lineWidth(float width) {
        lineWidth = width;
    }

    public static void setShader(Supplier<class_5944> program) {
        shader = program.get();
    }

    /** The flags a draw leaves behind, in one line. */
    public static String flags() {
        return "blend=" + blend + " cull=" + cull + " depthTest=" + depthTest + " depthMask=" + depthMask + " lineWidth=" + lineWidth;
    }
}
