package net.minecraft;

/** Stand-in for Minecraft's Screen (net.minecraft.client.gui.screen.Screen): a titled screen. */
public abstract class class_437 {
    private final class_2561 title;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 method_25440() {
        return title;
    }
}
