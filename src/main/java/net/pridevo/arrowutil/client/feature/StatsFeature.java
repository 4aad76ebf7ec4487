/*
 * Tracks a charge fraction for a class_1753 or class_1764 item the local player is using, and
 * draws it near the screen centre together with the negated method_36455 value. onClientTick
 * computes currentStrength each tick and eases displayStrength toward it. onHudRender repeats the
 * same item checks each frame and chooses a bar or a text layout from config. The two floats are
 * static state shared by the tick and HUD callbacks, and clear resets them.
 */
package net.pridevo.arrowutil.client.feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.pridevo.arrowutil.client.config.ArrowUtilConfig;

/**
 * Feature: Stats (Bow Power & Angle)
 * Shows bow charge strength and aiming angle
 */
@Environment(EnvType.CLIENT)
public class StatsFeature {

    /**
     * The raw value from the latest tick. It is 0 when neither item check passes, and it is capped
     * at 1 for class_1764.
     */
    private static float currentStrength = 0.0f;
    /**
     * A smoothed copy of currentStrength used for bar fill, colour and the text layout, so it lags
     * behind the raw value.
     */
    private static float displayStrength = 0.0f;

    public static void onClientTick(class_310 client) {
        if (!ArrowUtilConfig.statsEnabled) return;
        if (client.field_1724 == null) return;

        // Check if using bow or crossbow
        class_1799 activeItem = client.field_1724.method_6030();
        
        if (isDrawingBow(client, activeItem)) {
            int useTime = client.field_1724.method_6048();
            currentStrength = class_1753.method_7722(useTime);
        } else if (isChargingCrossbow(client, activeItem)) {
            int useTime = client.field_1724.method_6048();
            int chargeTime = class_1764.method_7775(activeItem, client.field_1724);
            // The float cast avoids integer division. With useTime 10 and chargeTime 25 the result
            // is 0.4; with useTime 30 it is 1.2, capped to 1.0.
            currentStrength = Math.min(1.0f, (float)useTime / chargeTime);
        } else {
            currentStrength = 0.0f;
        }

        // Smooth transition for display
        displayStrength += (currentStrength - displayStrength) * 0.3f;
    }

    /**
     * Repeats the item checks every frame instead of reading currentStrength, so the overlay
     * disappears on the first frame the use stops, even while displayStrength is still decaying.
     */
    public static void onHudRender(class_332 context, float tickDelta) {
        if (!ArrowUtilConfig.statsEnabled) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        // Only show when drawing bow or charging crossbow
        class_1799 activeItem = client.field_1724.method_6030();
        if (!isDrawingBow(client, activeItem) && !isChargingCrossbow(client, activeItem)) {
            return;
        }

        // Position relative to screen center, offset by config
        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2;
        // Offsets of 0,0 place the overlay's top-left corner exactly at the screen centre.
        int x = centerX + ArrowUtilConfig.statsXOffset;
        int y = centerY + ArrowUtilConfig.statsYOffset;

        // With the sign flipped, a method_36455 value of −30 is shown as +30.0°.
        float angle = -client.field_1724.method_36455();  // Negate to show natural pitch direction

        if (ArrowUtilConfig.statsUseProgressBars) {
            renderProgressBars(context, client, x, y, angle);
        } else {
            renderNumbers(context, client, x, y, angle);
        }
    }

    /**
     * Stacks up to two sections downward from y, each with a label row 10 px above its bar; y is
     * only advanced locally.
     */
    private static void renderProgressBars(class_332 context, class_310 client, 
                                           int x, int y, float angle) {
        int barWidth = ArrowUtilConfig.statsBarWidth;
        int barHeight = ArrowUtilConfig.statsBarHeight;
        int spacing = 15;

        if (ArrowUtilConfig.statsShowStrength) {
            // Label
            String label = "Power";
            context.method_51433(client.field_1772, label, x, y, 0xFFFFFF, true);
            y += 10;

            // Background
            context.method_25294(x, y, x + barWidth, y + barHeight, 0x88000000);

            // Fill - use ceil so any non-zero strength shows some fill
            int fillWidth = (int) Math.ceil(barWidth * Math.min(1.0f, displayStrength));
            // With barWidth 80 and displayStrength 0.004, 0.32 rounds up to 1 px, while the min
            // keeps the fill inside the bar.
            int color = getStrengthColor(displayStrength);
            context.method_25294(x, y, x + fillWidth, y + barHeight, color);

            // Border
            drawBorder(context, x, y, barWidth, barHeight, 0xFFFFFFFF);

            // Percentage text - cap at 100%
            String percent = String.format("%.0f%%", Math.min(100.0f, currentStrength * 100));
            // This text uses currentStrength while the fill uses displayStrength, so the number
            // jumps at once while the bar eases toward it.
            context.method_51433(client.field_1772, percent, x + barWidth + 4, y - 1, 0xFFFFFF, true);

            // The next section starts barHeight + 15 px below this bar's top.
            y += barHeight + spacing;
        }

        if (ArrowUtilConfig.statsShowAngle) {
            // Label
            String label = "Angle";
            context.method_51433(client.field_1772, label, x, y, 0xFFFFFF, true);
            y += 10;

            // Map angle (-90 to 90) to bar width (0 to barWidth)
            // Looking down -> left side, looking up -> right side
            float normalizedAngle = (angle + 90) / 180.0f; // 0 to 1

            // Background
            context.method_25294(x, y, x + barWidth, y + barHeight, 0x88000000);

            // Center line
            int centerX = x + barWidth / 2;
            context.method_25294(centerX - 1, y, centerX + 1, y + barHeight, 0x88FFFFFF);

            // Indicator
            int indicatorX = x + (int)(barWidth * normalizedAngle);
            // The indicator is 4 px wide and sticks out 1 px above and below the bar.
            context.method_25294(indicatorX - 2, y - 1, indicatorX + 2, y + barHeight + 1, 0xFFFFFF00);

            // Border
            drawBorder(context, x, y, barWidth, barHeight, 0xFFFFFFFF);

            // Angle text
            String angleText = String.format("%+.1f°", angle);
            // The %+ flag always prints a sign, so 12.34 becomes "+12.3°".
            context.method_51433(client.field_1772, angleText, x + barWidth + 4, y - 1, 0xFFFFFF, true);
        }
    }

    /**
     * Prints one line per enabled stat, 12 px apart. Unlike the bar layout, power here comes from
     * displayStrength and is not capped at 100%.
     */
    private static void renderNumbers(class_332 context, class_310 client,
                                      int x, int y, float angle) {
        int lineHeight = 12;

        if (ArrowUtilConfig.statsShowStrength) {
            int color = getStrengthColor(displayStrength);
            String text = String.format("Power: %.0f%%", displayStrength * 100);
            context.method_51433(client.field_1772, text, x, y, color, true);
            y += lineHeight;
        }

        if (ArrowUtilConfig.statsShowAngle) {
            String text = String.format("Angle: %+.1f°", angle);
            context.method_51433(client.field_1772, text, x, y, 0xFFFFFF, true);
        }
    }

    private static int getStrengthColor(float strength) {
        // Red -> Yellow -> Green gradient
        if (strength < 0.5f) {
            int r = 255;
            int g = (int) (255 * (strength * 2));
            // 0 gives red 0xFFFF0000 and 0.25 gives g = 127, which is 0xFFFF7F00. Blue is always 0
            // and alpha always 0xFF.
            return 0xFF000000 | (r << 16) | (g << 8);
        } else {
            // 0.5 gives r = 255, which is yellow 0xFFFFFF00, and 1.0 gives r = 0, which is green
            // 0xFF00FF00.
            int r = (int) (255 * (1 - (strength - 0.5f) * 2));
            int g = 255;
            return 0xFF000000 | (r << 16) | (g << 8);
        }
    }

    private static void drawBorder(class_332 context, int x, int y, int width, int height, int color) {
        // The four 1 px rectangles sit just outside the area, so the border surrounds the fill
        // without covering it.
        context.method_25294(x - 1, y - 1, x + width + 1, y, color);
        context.method_25294(x - 1, y + height, x + width + 1, y + height + 1, color);
        context.method_25294(x - 1, y, x, y + height, color);
        context.method_25294(x + width, y, x + width + 1, y + height, color);
    }

    private static boolean isDrawingBow(class_310 client, class_1799 activeItem) {
        if (client.field_1724 == null) return false;
        // The empty-stack test comes first, so method_7909 is only consulted on a non-empty stack.
        if (activeItem.method_7960()) return false;
        return activeItem.method_7909() instanceof class_1753 && client.field_1724.method_6115();
    }

    private static boolean isChargingCrossbow(class_310 client, class_1799 activeItem) {
        if (client.field_1724 == null) return false;
        if (activeItem.method_7960()) return false;
        if (!(activeItem.method_7909() instanceof class_1764)) return false;
        // Only show when actively charging (using item)
        return client.field_1724.method_6115() && 
               activeItem.method_7976() == class_1839.field_8947;
    }

    public static float getCurrentStrength() {
        // Returns the raw per-tick value, not the smoothed one.
        return currentStrength;
    }

    public static void clear() {
        currentStrength = 0.0f;
        displayStrength = 0.0f;
    }
}
