package net.minecraft;

/** Stand-in for Minecraft's BowItem (net.minecraft.item.BowItem). */
public class class_1753 extends class_1792 {
    @Override
    public class_1839 getUseAction() {
        return class_1839.field_8953;
    }

    @Override
    public int getMaxUseTime() {
        return 72000;
    }

    /** The game's pull curve: t/20 ticks gives (f² + 2f)/3, capped at 1. */
    public static float method_7722(int useTicks) {
        float f = useTicks / 20.0f;
        f = (f * f + f * 2.0f) / 3.0f;
        return Math.min(f, 1.0f);
    }

    /** Shoots an arrow from the user's eye along its look, at pull progress × 3. */
    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        float pull = method_7722(getMaxUseTime() - remainingUseTicks);
        // No arrow is needed or used up here, unlike the game's bow.
        if (pull < 0.1f || !(world instanceof class_638 clientWorld)) return;
        class_1665 arrow = new class_1665(clientWorld, user);
        arrow.setPosition(user.method_33571());
        arrow.setVelocity(user.method_5828(1.0f).method_1021(pull * 3.0f));
        if (user instanceof class_1657) arrow.field_7572 = class_1665.class_1666.field_7593;
        clientWorld.spawnEntity(arrow);
    }
}
