package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's VertexConsumerProvider (net.minecraft.client.render.VertexConsumerProvider). */
public interface class_4597 {
    /** VertexConsumerProvider.Immediate: keeps texts drawn into it until draw() flushes them. */
    class class_4598 implements class_4597 {
        final List<String> pending = new ArrayList<>();
        public final List<String> drawnTexts = new ArrayList<>();

        public void method_22993() {
            drawnTexts.addAll(pending);
            pending.clear();
        }
    }
}
