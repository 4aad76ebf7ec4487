package net.minecraft;

/** Stand-in for Minecraft's Arm (net.minecraft.util.Arm). */
public enum class_1306 {
    field_6182,
    field_6183
}
