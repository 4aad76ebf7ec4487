package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerEntity: the local player, whose messages the client shows. */
public class class_746 extends class_1657 {
    public class_746(class_638 world) {
        super(world);
    }

    /** With overlay true the message goes to the action bar, otherwise to chat. */
    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        // Action bar messages pile up in a list here, where the game shows only the latest.
        class_310 client = class_310.method_1551();
        (overlay ? client.actionBar : client.chat).add(message.getString());
    }
}
