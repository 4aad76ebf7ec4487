package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's CrossbowItem: charged with an arrow once drawn for its pull time. */
public class class_1764 extends class_1792 {
    @Override
    public class_1839 getUseAction() {
        return class_1839.field_8947;
    }

    @Override
    public int getMaxUseTime() {
        return 28;
    }

    public static int method_7775(class_1799 stack, class_1309 user) {
        // Always 25 ticks in this stub, unlike the game, where Quick Charge shortens the pull
        // time.
        return 25;
    }

    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        if (getMaxUseTime() - remainingUseTicks >= method_7775(stack, user)) {
            stack.set(class_9334.field_49649, new class_9278(List.of(new class_1799(new class_1792()))));
        }
    }
}
