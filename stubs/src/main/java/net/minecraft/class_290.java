package net.minecraft;

/** Stand-in for Minecraft's VertexFormats (net.minecraft.client.render.VertexFormats). */
public final class class_290 {
    public static final class_293 field_1576 = new class_293("POSITION_COLOR");

    private class_290() {
    }
}
