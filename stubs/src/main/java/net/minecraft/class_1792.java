package net.minecraft;

/** Stand-in for Minecraft's Item (net.minecraft.item.Item). */
public class class_1792 {
    public class_1839 getUseAction() {
        return class_1839.field_8952;
    }

    public int getMaxUseTime() {
        return 0;
    }

    /** Item.onStoppedUsing: called when the user lets go of the item. */
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
    }
}
