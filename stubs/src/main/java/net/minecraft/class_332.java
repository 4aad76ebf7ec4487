package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's DrawContext: records the HUD's fills and texts. */
public class class_332 {
    public final List<int[]> fills = new ArrayList<>();
    public final List<String> texts = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[]{x1, y1, x2, y2, color});
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        // A null text returns x in this stub, unlike the game's DrawContext, which returns 0.
        if (text == null) return x;
        texts.add(text);
        return x + textRenderer.method_1727(text);
    }
}
