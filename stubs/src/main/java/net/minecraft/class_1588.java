package net.minecraft;

/** Stand-in for Minecraft's HostileEntity (a zombie, say). */
public class class_1588 extends class_1309 {
    public class_1588(class_1299<?> type, class_638 world, float health) {
        super(type, world, health);
    }
}
