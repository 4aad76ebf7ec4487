package net.minecraft;

/** Stand-in for Minecraft's ShaderProgram (net.minecraft.client.gl.ShaderProgram): no GPU here, only its identity. */
public class class_5944 {
}
