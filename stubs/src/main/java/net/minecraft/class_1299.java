package net.minecraft;

/** Stand-in for Minecraft's EntityType: an English name (the game's language file is not here) and a size. */
public class class_1299<T extends class_1297> {
    final float width;
    final float height;
    final float eyeHeight;
    private final String name;

    public class_1299(String name, float width, float height, float eyeHeight) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public class_2561 method_5897() {
        return class_2561.method_43470(name);
    }
}
