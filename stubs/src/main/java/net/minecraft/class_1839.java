package net.minecraft;

/** Stand-in for Minecraft's UseAction (net.minecraft.util.UseAction). */
public enum class_1839 {
    field_8952,
    field_8953,
    field_8947
}
