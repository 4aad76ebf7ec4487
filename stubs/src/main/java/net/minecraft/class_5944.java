package net.minecraft;

/** Stand-in for Minecraft's ShaderProgram (net.minecraft.client.gl.ShaderProgram): a name only. */
public class class_5944 {
    private final String name;

    public class_5944(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
