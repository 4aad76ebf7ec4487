package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's BufferRenderer: records each draw instead of sending it to a GPU. */
public final class class_286 {
    public static final List<class_9801> DRAWS = new ArrayList<>();

    private class_286() {
    }

    public static void method_43433(class_9801 buffer) {
        DRAWS.add(buffer);
    }
}
