package net.minecraft;

import java.util.List;

import org.joml.Vector3f;

/** Stand-in for Minecraft's BuiltBuffer: a finished batch of vertices with their ARGB colours. */
public record class_9801(class_293.class_5596 mode, List<Vector3f> positions, List<Integer> colors) {
    @Override
    public String toString() {
        int last = colors.isEmpty() ? 0 : colors.get(colors.size() - 1);
        return String.format("%s, %d vertices, colour %06X alpha %d", mode, positions.size(), last & 0xFFFFFF, last >>> 24);
    }
}
