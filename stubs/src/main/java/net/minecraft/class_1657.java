package net.minecraft;

/** Stand-in for Minecraft's PlayerEntity. */
public class class_1657 extends class_1309 {
    public static final class_1299<class_1657> TYPE = new class_1299<>("Player", 0.6f, 1.8f, 1.62f);

    private class_1306 mainArm = class_1306.field_6183;

    public class_1657(class_638 world) {
        super(TYPE, world, 20.0f);
    }

    public void setMainArm(class_1306 mainArm) {
        this.mainArm = mainArm;
    }

    @Override
    public class_1306 method_6068() {
        return mainArm;
    }

    /** Another player's messages are not shown on this client. */
    public void method_7353(class_2561 message, boolean overlay) {
    }
}
