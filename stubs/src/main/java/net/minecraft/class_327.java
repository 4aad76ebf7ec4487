package net.minecraft;

import org.joml.Matrix4f;

/** Stand-in for Minecraft's TextRenderer: 6 pixels a character; texts drawn in the world are recorded. */
public class class_327 {
    public int method_1727(String text) {
        // Fixed width here; the game measures each glyph.
        return text.length() * 6;
    }

    public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        if (vertexConsumers instanceof class_4597.class_4598 immediate) immediate.pending.add(text);
        return (int) x + method_1727(text);
    }

    /** TextRenderer.TextLayerType. */
    public enum class_6415 {
        field_33993
    }
}
