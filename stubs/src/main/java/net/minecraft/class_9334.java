package net.minecraft;

/** Stand-in for Minecraft's DataComponentTypes (net.minecraft.component.DataComponentTypes). */
public final class class_9334 {
    public static final class_9331<class_9278> field_49649 = new class_9331<>();

    private class_9334() {
    }
}
