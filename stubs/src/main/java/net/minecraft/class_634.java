package net.minecraft;

/** Stand-in for Minecraft's ClientPlayNetworkHandler: the connection to the world being left. */
public class class_634 {
}
