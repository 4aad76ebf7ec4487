package net.minecraft;

/** Stand-in for Minecraft's PassiveEntity (a cow, say). */
public class class_1296 extends class_1309 {
    public class_1296(class_1299<?> type, class_638 world, float health) {
        super(type, world, health);
    }
}
