/*
 * Classifies an arrow by comparing the entity from its method_24921() with client.field_1724, then
 * maps that category to a packed RGB trail colour taken from the config. getRGB splits that colour
 * into float channels.
 */
package net.pridevo.arrowutil.client.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_310;
import net.pridevo.arrowutil.client.config.ArrowUtilConfig;

@Environment(EnvType.CLIENT)
public class ArrowTracker {

    @Environment(EnvType.CLIENT)
    public enum ArrowOwnerType {
        PLAYER,
        ALLY,
        ENEMY,
        UNKNOWN
    }

    /**
     * Order matters. class_1657 and class_1588 are tested before class_1321, class_1296 and
     * class_1309, so an owner that is an instance of several of these gets the earliest category.
     * An owner that matches none is UNKNOWN.
     */
    public static ArrowOwnerType getOwnerType(class_1665 arrow) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return ArrowOwnerType.UNKNOWN;

        class_1297 owner = arrow.method_24921();
        if (owner == null) return ArrowOwnerType.UNKNOWN;

        if (owner.equals(client.field_1724)) {
            return ArrowOwnerType.PLAYER;
        }

        if (owner instanceof class_1657) {
            return ArrowOwnerType.ALLY;
        }

        if (owner instanceof class_1588) {
            return ArrowOwnerType.ENEMY;
        }

        // A class_1321 owner counts as PLAYER when its method_35057() equals client.field_1724,
        // and as ALLY otherwise, including when method_35057() is null.
        if (owner instanceof class_1321 tameable) {
            if (tameable.method_35057() != null && tameable.method_35057().equals(client.field_1724)) {
                return ArrowOwnerType.PLAYER;
            }
            return ArrowOwnerType.ALLY;
        }

        if (owner instanceof class_1296) {
            return ArrowOwnerType.ALLY;
        }

        if (owner instanceof class_1309) {
            return ArrowOwnerType.ENEMY;
        }

        return ArrowOwnerType.UNKNOWN;
    }

    public static int getTrailColor(ArrowOwnerType type) {
        return switch (type) {
            case PLAYER -> ArrowUtilConfig.playerTrailColor;
            case ALLY -> ArrowUtilConfig.allyTrailColor;
            case ENEMY -> ArrowUtilConfig.enemyTrailColor;
            // UNKNOWN uses a fixed grey with equal channels instead of a config value.
            case UNKNOWN -> 0x888888;
        };
    }

    /**
     * Reads 0xRRGGBB into floats in the range 0 to 1 and ignores bits above the low 24, e.g.
     * 0xFF8000 gives {1.0, about 0.502, 0.0}.
     */
    public static float[] getRGB(int color) {
        float r = ((color >> 16) & 0xFF) / 255.0f;
        float g = ((color >> 8) & 0xFF) / 255.0f;
        float b = (color & 0xFF) / 255.0f;
        return new float[]{r, g, b};
    }
}
