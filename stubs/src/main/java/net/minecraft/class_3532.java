package net.minecraft;

/** Stand-in for Minecraft's MathHelper (net.minecraft.util.math.MathHelper). */
public final class class_3532 {
    private class_3532() {
    }

    /** Wraps an angle into [-180, 180). */
    public static float method_15393(float degrees) {
        float f = degrees % 360.0f;
        if (f >= 180.0f) f -= 360.0f;
        if (f < -180.0f) f += 360.0f;
        return f;
    }
}
