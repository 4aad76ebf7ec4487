package net.minecraft;

import org.joml.Matrix4f;

/** Stand-in for Minecraft's VertexConsumer (net.minecraft.client.render.VertexConsumer). */
public interface class_4588 {
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    class_4588 method_1336(int red, int green, int blue, int alpha);
}
