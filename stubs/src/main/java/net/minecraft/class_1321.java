package net.minecraft;

/** Stand-in for Minecraft's TameableEntity (a wolf, say), with its owner. */
public class class_1321 extends class_1296 {
    private class_1309 owner;

    public class_1321(class_1299<?> type, class_638 world, float health) {
        super(type, world, health);
    }

    public void setOwner(class_1309 owner) {
        this.owner = owner;
    }

    public class_1309 method_35057() {
        return owner;
    }
}
