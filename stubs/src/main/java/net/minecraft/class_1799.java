package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's ItemStack: an item and its components (stacks compare by identity). */
public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null);

    private final class_1792 item;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public class_1792 method_7909() {
        return item;
    }

    /**
     * Only a null item counts as empty in this stub, unlike the game, which also treats air and a
     * count of zero or less as empty.
     */
    public boolean method_7960() {
        return item == null;
    }

    public class_1839 method_7976() {
        return item == null ? class_1839.field_8952 : item.getUseAction();
    }

    public int method_7935(class_1309 user) {
        return item == null ? 0 : item.getMaxUseTime();
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> void set(class_9331<T> type, T value) {
        components.put(type, value);
    }
}
