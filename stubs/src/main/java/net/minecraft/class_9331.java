package net.minecraft;

/** Stand-in for Minecraft's ComponentType (net.minecraft.component.ComponentType): a key for a stack's components. */
public class class_9331<T> {
}
