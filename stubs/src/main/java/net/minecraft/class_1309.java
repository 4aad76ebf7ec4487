package net.minecraft;

/** Stand-in for Minecraft's LivingEntity: health, hands and the item in use. */
public class class_1309 extends class_1297 {
    public float field_6283;
    private float health;
    private class_1799 mainHand = class_1799.EMPTY;
    private class_1799 offHand = class_1799.EMPTY;
    private class_1799 activeItem = class_1799.EMPTY;
    private int itemUseTimeLeft;

    public class_1309(class_1299<?> type, class_638 world, float health) {
        super(type, world);
        this.health = health;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_6115()) itemUseTimeLeft--;
    }

    /**
     * LivingEntity.damage: lowers health, as the server does and sends back; returns whether damage
     * was applied, which on a client world is always false, as in the game.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (!alive || amount <= 0) return false;
        // Health drops even on a client world here, whereas the game's LivingEntity.damage returns
        // before changing health on the client.
        health -= amount;
        if (health <= 0) alive = false;
        return !world.method_8608();
    }

    public void setStackInHand(boolean mainHand, class_1799 stack) {
        if (mainHand) this.mainHand = stack;
        else this.offHand = stack;
    }

    /** Starts using (drawing) the stack in one hand. */
    public void setCurrentHand(boolean mainHand) {
        activeItem = mainHand ? this.mainHand : offHand;
        itemUseTimeLeft = activeItem.method_7935(this);
    }

    /** Lets go of the item in use, which calls the item's onStoppedUsing. */
    public void stopUsingItem() {
        class_1799 stack = activeItem;
        activeItem = class_1799.EMPTY;
        if (!stack.method_7960()) stack.method_7909().method_7840(stack, world, this, itemUseTimeLeft);
    }

    public class_1799 method_6030() {
        return activeItem;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    public int method_6048() {
        return method_6115() ? activeItem.method_7935(this) - itemUseTimeLeft : 0;
    }

    public boolean method_6115() {
        return !activeItem.method_7960();
    }

    public class_1306 method_6068() {
        return class_1306.field_6183;
    }
}
