package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.class_2561;

/**
 * Stand-in for Cloth Config's config entry: name, value, default, tooltip. A slider keeps its value
 * within its range; a field with a min or max holds an error while its value lies outside them.
 */
public class AbstractConfigListEntry<T> {
    private final class_2561 name;
    private final T defaultValue;
    private final class_2561 tooltip;
    private final Number min;
    private final Number max;
    private final boolean slider;
    private final Consumer<T> saveConsumer;
    private T value;

    public AbstractConfigListEntry(class_2561 name, T value, T defaultValue, class_2561 tooltip,
                                   Number min, Number max, boolean slider, Consumer<T> saveConsumer) {
        this.name = name;
        this.value = value;
        this.defaultValue = defaultValue;
        this.tooltip = tooltip;
        this.min = min;
        this.max = max;
        this.slider = slider;
        this.saveConsumer = saveConsumer;
    }

    public class_2561 getFieldName() {
        return name;
    }

    public class_2561 getTooltip() {
        return tooltip;
    }

    public T getValue() {
        return value;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    /** Sets the value as the user would by moving the slider, toggling or typing. */
    @SuppressWarnings("unchecked")
    public void setValue(T newValue) {
        if (slider) {
            int v = ((Number) newValue).intValue();
            newValue = (T) Integer.valueOf(Math.max(min.intValue(), Math.min(max.intValue(), v)));
        }
        value = newValue;
    }

    public void resetToDefault() {
        value = defaultValue;
    }

    public boolean hasError() {
        if (slider || !(value instanceof Number number)) return false;
        return (min != null && number.doubleValue() < min.doubleValue())
                || (max != null && number.doubleValue() > max.doubleValue());
    }

    public void save() {
        if (saveConsumer != null) saveConsumer.accept(value);
    }
}
