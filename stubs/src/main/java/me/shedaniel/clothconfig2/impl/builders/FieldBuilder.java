package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

/** Stand-in for Cloth Config's entry builders (toggle, colour field, int slider, float field). */
public class FieldBuilder<T> {
    private final class_2561 name;
    private final T value;
    private final boolean slider;
    private T defaultValue;
    private class_2561 tooltip;
    private Number min;
    private Number max;
    private Consumer<T> saveConsumer;

    public FieldBuilder(class_2561 name, T value, Number min, Number max, boolean slider) {
        this.name = name;
        this.value = value;
        this.min = min;
        this.max = max;
        this.slider = slider;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    /**
     * This stub keeps only the first tooltip line, while Cloth Config keeps every line given.
     */
    public FieldBuilder<T> setTooltip(class_2561... tooltip) {
        this.tooltip = tooltip.length > 0 ? tooltip[0] : null;
        return this;
    }

    public FieldBuilder<T> setMin(T min) {
        this.min = (Number) min;
        return this;
    }

    public FieldBuilder<T> setMax(T max) {
        this.max = (Number) max;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public AbstractConfigListEntry<T> build() {
        return new AbstractConfigListEntry<>(name, value, defaultValue, tooltip, min, max, slider, saveConsumer);
    }
}
