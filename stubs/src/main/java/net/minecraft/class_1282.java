package net.minecraft;

/** Stand-in for Minecraft's DamageSource: the direct source of the damage (an arrow, say). */
public class class_1282 {
    private final class_1297 source;

    public class_1282(class_1297 source) {
        this.source = source;
    }

    public class_1297 method_5526() {
        return source;
    }
}
