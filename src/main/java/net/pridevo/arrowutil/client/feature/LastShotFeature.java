/*
 * Keeps one static LastShotData, filled by recordShot (which also forwards yaw, pitch and strength
 * to LastShotHelperFeature) and read by onWorldRender on each call. onWorldRender expires the shot
 * once its age in ticks passes ArrowUtilConfig.lastShotDuration, fades opacity linearly with age,
 * and offsets the matrices by shot position minus camera position. It then draws a grey figure of
 * boxes from drawBox and, if enabled, Power and Angle text above it. Arms and head sit inside
 * nested method_22903/method_22909 pairs so their rotations stay local, and clear empties the
 * slot.
 */
package net.pridevo.arrowutil.client.feature;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_7833;
import net.pridevo.arrowutil.client.config.ArrowUtilConfig;

import org.joml.Matrix4f;

/**
 * Displays a 3D model of the player's position and angle
 * at the moment of their last arrow shot
 */
@Environment(EnvType.CLIENT)
public class LastShotFeature {
    
    /**
     * One shared slot, so a new shot replaces the old one; null means nothing to draw, set by
     * clear or by onWorldRender once the shot has expired.
     */
    private static LastShotData lastShot = null;

    // =========================================================================
    // Proportional Shape Size Configurations
    // =========================================================================
    private static final float BODY_WIDTH = 0.5f;
    /**
     * Sizes are in blocks with the origin at the feet: legs 0.75, body 0.75 and head 0.5 stack to
     * 2.0, which renderShotIndicators reuses to place its text.
     */
    private static final float BODY_HEIGHT = 0.75f;
    private static final float BODY_DEPTH = 0.25f;

    private static final float HEAD_SIZE = 0.5f;

    /**
     * With arms 0.25 wide, shoulderOffset works out to 0.25 + 0.125 = 0.375, so each arm's centre
     * sits half an arm width outside the body's 0.25 half-width and its inner face meets the body
     * side.
     */
    private static final float ARM_WIDTH = 0.25f;
    private static final float ARM_LENGTH = 0.75f;

    private static final float LEG_WIDTH = 0.25f;
    private static final float LEG_LENGTH = 0.75f;
    
    /**
     * Record a shot when the player fires an arrow
     */
    public static void recordShot(class_1657 player, float strength, boolean isMainHandBow) {
        // Returning here also skips the LastShotHelperFeature call, so neither feature records a
        // shot while this one is disabled.
        if (!ArrowUtilConfig.lastShotEnabled) return;
        
        // bowInRightHand is isMainHandBow when method_6068() equals class_1306.field_6183 and its
        // inverse otherwise; for example isMainHandBow true with any other value gives false.
        lastShot = new LastShotData(
            player.method_19538(),
            player.method_36454(),
            player.method_36455(),
            player.field_6283,
            strength,
            player.method_6068() == class_1306.field_6183 ? isMainHandBow : !isMainHandBow
        );

        // Also feed the LastShot helper with the same values
        LastShotHelperFeature.recordLastShot(player.method_36454(), player.method_36455(), strength);
    }

    /**
     * Record a shot when the player fires an arrow (defaults to bow in main hand)
     */
    public static void recordShot(class_1657 player, float strength) {
        // With isMainHandBow fixed to true, the stored flag reduces to whether
        // player.method_6068() equals class_1306.field_6183.
        recordShot(player, strength, true);
    }
    
    /**
     * Render the 3D figure in the world
     */
    public static void onWorldRender(class_4587 matrices, float tickDelta, class_4184 camera) {
        if (!ArrowUtilConfig.lastShotEnabled) return;
        if (lastShot == null) return;
        
        class_310 client = class_310.method_1551();
        // Drawing waits while client.field_1724 or client.field_1687 is null, but lastShot is
        // kept, so the figure can show again if it has not expired by then.
        if (client.field_1724 == null || client.field_1687 == null) return;
        
        // Check if we should still display (based on duration)
        int ticksAgo = lastShot.getTicksAgo();
        // Age comes from wall-clock milliseconds divided by 50, and the test is strictly greater,
        // so with a duration of 100 the shot lasts until 5050 ms have passed (ticksAgo 101).
        if (ticksAgo > ArrowUtilConfig.lastShotDuration) {
            lastShot = null;
            return;
        }
        
        // Calculate fade based on ticks remaining (fade out as it gets older)
        float fadeProgress = (float) ticksAgo / ArrowUtilConfig.lastShotDuration;
        // Linear fade, e.g. duration 100, ticksAgo 25 and lastShotOpacity 0.8 give fadeProgress
        // 0.25 and opacity 0.6.
        float opacity = ArrowUtilConfig.lastShotOpacity * (1.0f - fadeProgress);
        // Near-invisible frames are skipped without clearing lastShot; only the age check above
        // removes it.
        if (opacity <= 0.01f) return;
        
        class_243 cameraPos = camera.method_19326();
        class_243 shotPos = lastShot.position;
        
        // Translate to the shot position
        double relX = shotPos.field_1352 - cameraPos.field_1352;
        // Offsets are shot minus camera, e.g. shot x 100.5 and camera x 98.0 give relX 2.5, so
        // everything after is placed relative to the camera.
        double relY = shotPos.field_1351 - cameraPos.field_1351;
        double relZ = shotPos.field_1350 - cameraPos.field_1350;
        
        // All early returns come before this call; any new return added between here and the
        // method_22909 at the end must also make that call so the two stay balanced.
        matrices.method_22903();
        matrices.method_22904(relX, relY, relZ);
        
        // Render the humanoid figure
        renderHumanoidFigure(matrices, opacity);
        
        // Render angle/strength text indicators
        if (ArrowUtilConfig.lastShotShowAngle || ArrowUtilConfig.lastShotShowStrength) {
            // Runs with the same offset as the figure, so the text origin is the shot position
            // too.
            renderShotIndicators(matrices, client, opacity);
        }
        
        matrices.method_22909();
    }
    
    /**
     * Draws the figure at the current origin, feet at y 0, turned by the stored body yaw; legs and
     * body share one buffer, while each arm and the head get their own buffer built under their
     * own matrix.
     */
    private static void renderHumanoidFigure(class_4587 matrices, float opacity) {
        matrices.method_22903();
        
        // Apply rotation based on body yaw
        matrices.method_22907(class_7833.field_40715.rotationDegrees(lastShot.bodyYaw));
        
        // Setup rendering
        RenderSystem.enableBlend();
        // Render state is set once for every box below and undone after the head; culling is off
        // so each face shows no matter which way its corners wind.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.setShader(class_757::method_34540);
        
        // Color scheme - gray for the figure
        int r = 180, g = 180, b = 180;
        // Alpha tops out at 200 of 255 when opacity is 1; opacity 0.6 gives 120.
        int a = (int)(opacity * 200);
        
        Matrix4f matrix = matrices.method_23760().method_23761();
        class_287 buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1576);
        
        // ================================================================
        // LEGS (proportional to player: 0.75 blocks tall)
        // ================================================================
        // Left leg
        drawBox(buffer, matrix,
            -LEG_WIDTH / 2 - 0.0625f, 0, -0.125f,
            LEG_WIDTH / 2 - 0.0625f, LEG_LENGTH, 0.125f,
            r, g, b, a);
        // Right leg
        drawBox(buffer, matrix,
            -LEG_WIDTH / 2 + 0.0625f, 0, -0.125f,
            LEG_WIDTH / 2 + 0.0625f, LEG_LENGTH, 0.125f,
            r, g, b, a);
        
        // ================================================================
        // BODY (proportional: 0.5 x 0.75 x 0.25)
        // ================================================================
        float bodyBottom = LEG_LENGTH;
        // Body spans y 0.75 to 1.5 on top of the legs; the two leg boxes, each shifted 0.0625 from
        // centre, overlap between x -0.0625 and 0.0625.
        float bodyTop = bodyBottom + BODY_HEIGHT;
        drawBox(buffer, matrix,
            -BODY_WIDTH / 2, bodyBottom, -BODY_DEPTH / 2,
            BODY_WIDTH / 2, bodyTop, BODY_DEPTH / 2,
            r, g, b, a);
        
        // Legs and body are submitted here, before the arm translations change the matrix that
        // later boxes use.
        class_286.method_43433(buffer.method_60800());
        
        // ================================================================
        // ARMS (proportional: 0.25 wide, 0.75 tall)
        // ================================================================
        float shoulderHeight = bodyTop - 0.125f;
        // Shoulders sit at 1.5 - 0.125 = 1.375, 0.375 to each side of the centre line.
        float shoulderOffset = BODY_WIDTH / 2 + ARM_WIDTH / 2;
        
        // Check which arm is holding the bow and adjust accordingly
        boolean bowInRightHand = lastShot.bowInRightHand;
        // The whole figure is already turned by bodyYaw, so the head only needs the difference,
        // e.g. yaw 30 and bodyYaw 10 turn it a further 20 degrees.
        float headRelativeYaw = lastShot.yaw - lastShot.bodyYaw;
        float pitch = lastShot.pitch;
        
        // Render arms with proper bow holding pose
        // Bow arm
        matrices.method_22903();
        // The figure faces +Z with +Y up, so negative X is its right side.
        if (bowInRightHand) {
            // The bow arm takes the side named by bowInRightHand; the string arm below takes the
            // opposite side.
            matrices.method_46416(-shoulderOffset, shoulderHeight, 0);
        } else {
            matrices.method_46416(shoulderOffset, shoulderHeight, 0);
        }
        // Point arm towards target
        matrices.method_22907(class_7833.field_40714.rotationDegrees(-90.0f + pitch));
        
        buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1576);
        // The arm box runs from y 0 down to -0.75 in its own space, so the -90 + pitch rotation
        // swings it about the shoulder; at pitch 0 it turns by -90 degrees.
        drawBox(buffer, matrices.method_23760().method_23761(),
            -ARM_WIDTH / 2, -ARM_LENGTH, -ARM_WIDTH / 2,
            ARM_WIDTH / 2, 0, ARM_WIDTH / 2,
            r, g, b, a);
        class_286.method_43433(buffer.method_60800());
        matrices.method_22909();
        
        // String arm
        matrices.method_22903();
        if (bowInRightHand) {
            // Same swing as the bow arm plus a 50-degree turn about field_40718, whose sign flips
            // with the side so the two cases mirror each other.
            matrices.method_46416(shoulderOffset, shoulderHeight, 0);
            // Left arm holds drawn string - bend more
            matrices.method_22907(class_7833.field_40714.rotationDegrees(-90.0f + pitch));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(-50.0f)); // Bend arm inward
        } else {
            matrices.method_46416(-shoulderOffset, shoulderHeight, 0);
            // Right arm holds drawn string
            matrices.method_22907(class_7833.field_40714.rotationDegrees(-90.0f + pitch));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(50.0f));
        }
        
        buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1576);
        drawBox(buffer, matrices.method_23760().method_23761(),
            -ARM_WIDTH / 2, -ARM_LENGTH, -ARM_WIDTH / 2,
            ARM_WIDTH / 2, 0, ARM_WIDTH / 2,
            r, g, b, a);
        class_286.method_43433(buffer.method_60800());
        matrices.method_22909();
        
        // ================================================================
        // HEAD (proportional: 0.5 x 0.5 x 0.5)
        // ================================================================
        float headY = bodyTop + HEAD_SIZE / 2;
        matrices.method_22903();
        // Head centre at 1.5 + 0.25 = 1.75; the box is centred on the origin, so it spans 1.5 to
        // 2.0 and the rotations below pivot it about its centre.
        matrices.method_46416(0, headY, 0);
        
        // Rotate head to look in shooting direction
        matrices.method_22907(class_7833.field_40715.rotationDegrees(headRelativeYaw));
        // The head uses the raw pitch, while both arms use -90 + pitch.
        matrices.method_22907(class_7833.field_40714.rotationDegrees(lastShot.pitch));
        
        Matrix4f headMatrix = matrices.method_23760().method_23761();
        buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1576);
        drawBox(buffer, headMatrix,
            -HEAD_SIZE / 2, -HEAD_SIZE / 2, -HEAD_SIZE / 2,
            HEAD_SIZE / 2, HEAD_SIZE / 2, HEAD_SIZE / 2,
            r, g, b, a);
        class_286.method_43433(buffer.method_60800());
        
        matrices.method_22909();
        
        // Restores the state changed before the first box, after the last buffer at 275 has been
        // submitted.
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        
        // Balances the method_22903 at the start of this method, so the bodyYaw rotation does not
        // reach renderShotIndicators.
        matrices.method_22909();
    }
    
    /**
     * Helper method to draw a box with the given coordinates
     */
    private static void drawBox(class_287 buffer, Matrix4f matrix,
            float x1, float y1, float z1, float x2, float y2, float z2,
            int r, int g, int b, int a) {
        
        // Front face
        buffer.method_22918(matrix, x1, y1, z2).method_1336(r, g, b, a);
        // Every face emits four corners with the same colour, 24 vertices per box; the corner
        // order differs between faces, which still draws because renderHumanoidFigure disables
        // culling.
        buffer.method_22918(matrix, x2, y1, z2).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x2, y2, z2).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x1, y2, z2).method_1336(r, g, b, a);
        
        // Back face
        buffer.method_22918(matrix, x2, y1, z1).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x1, y1, z1).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x1, y2, z1).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x2, y2, z1).method_1336(r, g, b, a);
        
        // Top face
        buffer.method_22918(matrix, x1, y2, z1).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x1, y2, z2).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x2, y2, z2).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x2, y2, z1).method_1336(r, g, b, a);
        
        // Bottom face
        buffer.method_22918(matrix, x1, y1, z2).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x1, y1, z1).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x2, y1, z1).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x2, y1, z2).method_1336(r, g, b, a);
        
        // Left face
        buffer.method_22918(matrix, x1, y1, z1).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x1, y1, z2).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x1, y2, z2).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x1, y2, z1).method_1336(r, g, b, a);
        
        // Right face
        buffer.method_22918(matrix, x2, y1, z2).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x2, y1, z1).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x2, y2, z1).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x2, y2, z2).method_1336(r, g, b, a);
    }
    
    private static void renderShotIndicators(class_4587 matrices, class_310 client, float opacity) {
        matrices.method_22903();
        
        // Position text above the figure (proportional to figure height)
        float figureHeight = LEG_LENGTH + BODY_HEIGHT + HEAD_SIZE;
        // Text sits 2.0 + 0.4 = 2.4 blocks above the feet.
        matrices.method_22904(0, figureHeight + 0.4, 0);
        
        // Billboard the text
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-client.field_1773.method_19418().method_19330()));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(client.field_1773.method_19418().method_19329()));
        
        float scale = 0.025f;
        // One text unit becomes 0.025 blocks, so the 12-unit line step below is 0.3 blocks; the
        // negative x and y flip the glyphs after the turn toward the viewer.
        matrices.method_22905(-scale, -scale, scale);
        
        int textColor = 0xFFFFFF;
        // Only the top byte carries alpha, so the background is black, e.g. opacity 0.5 gives 60
        // << 24; the text colour ORs opacity * 255 into that byte, giving 0xFFFFFFFF at full
        // opacity.
        int backgroundColor = (int)(opacity * 120) << 24;
        
        var immediate = client.method_22940().method_23000();
        int yOffset = 0;
        
        if (ArrowUtilConfig.lastShotShowStrength) {
            // Strength is shown as a rounded percentage, e.g. 0.87 prints "Power: 87%".
            String strengthText = String.format("Power: %.0f%%", lastShot.strength * 100);
            // Drawing at -width / 2 centres each line on the figure.
            int width = client.field_1772.method_1727(strengthText);
            client.field_1772.method_27521(
                strengthText,
                -width / 2f, yOffset,
                textColor | ((int)(opacity * 255) << 24),
                false,
                matrices.method_23760().method_23761(),
                immediate,
                class_327.class_6415.field_33993,
                backgroundColor,
                15728880
            );
            // The angle line goes one step below the power line only when power is shown;
            // otherwise it takes the top position.
            yOffset += 12;
        }
        
        if (ArrowUtilConfig.lastShotShowAngle) {
            // angle is the negated pitch, so pitch -15 prints "Angle: 15.0°".
            String angleText = String.format("Angle: %.1f\u00b0", lastShot.angle);
            int width = client.field_1772.method_1727(angleText);
            client.field_1772.method_27521(
                angleText,
                -width / 2f, yOffset,
                textColor | ((int)(opacity * 255) << 24),
                false,
                matrices.method_23760().method_23761(),
                immediate,
                class_327.class_6415.field_33993,
                backgroundColor,
                15728880
            );
        }
        
        // Called once on immediate, after both strings have been queued on it.
        immediate.method_22993();
        matrices.method_22909();
    }
    
    /**
     * Clear the current shot data
     */
    public static void clear() {
        // Until recordShot stores a new shot, onWorldRender returns at its null check.
        lastShot = null;
    }
}
