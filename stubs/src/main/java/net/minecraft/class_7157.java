package net.minecraft;

/** Stand-in for Minecraft's CommandRegistryAccess, handed to command registration; nothing reads it. */
public class class_7157 {
}
