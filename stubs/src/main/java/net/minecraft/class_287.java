package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Stand-in for Minecraft's BufferBuilder: collects vertices, placed through the matrix, and colours. */
public class class_287 implements class_4588 {
    private final class_293.class_5596 mode;
    private final List<Vector3f> positions = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();

    public class_287(class_293.class_5596 mode) {
        this.mode = mode;
    }

    @Override
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        positions.add(matrix.transformPosition(new Vector3f(x, y, z)));
        // Each vertex starts white in this stub, unlike the game's builder, which throws when a
        // vertex lacks a required colour.
        colors.add(0xFFFFFFFF);
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        colors.set(colors.size() - 1, (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF);
        return this;
    }

    public class_9801 method_60800() {
        return new class_9801(mode, positions, colors);
    }
}
