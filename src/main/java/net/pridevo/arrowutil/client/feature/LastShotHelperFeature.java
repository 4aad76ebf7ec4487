/*
 * Stores the aim and strength of the last recorded shot and, while the player is aiming, compares
 * it with the current view to drive HUD guides and a trail of simulated positions in the world.
 * recordLastShot writes the shot. onClientTick then recomputes the angle differences, the aligned
 * flag and the ghostTrajectory list on each tick. onHudRender and onWorldRender only read that
 * shared static state. clear drops the recorded shot, so the tick and render entry points return
 * early until recordLastShot is called again.
 */
package net.pridevo.arrowutil.client.feature;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_9278;
import net.minecraft.class_9334;
import net.pridevo.arrowutil.client.config.ArrowUtilConfig;
import net.pridevo.arrowutil.client.util.ArrowTracker;

import org.joml.Matrix4f;

/**
 * 弓箭射击助手系统功能 (Last Shot Helper)
 * <p>
 * 提供以下辅助功能：
 * <ul>
 *   <li>显示与上次射击的角度偏差指示器</li>
 *   <li>当方向对齐时显示视觉反馈</li>
 *   <li>显示上次射击轨迹的虚影轨迹</li>
 * </ul>
 *
 * 功能可通过配置开关。
 */
@Environment(EnvType.CLIENT)
public class LastShotHelperFeature {

    // 上次射击数据
    private static float lastShotYaw = 0f;
    private static float lastShotPitch = 0f;
    /**
     * Multiplies ARROW_BASE_VELOCITY when the trail is simulated, so 1.0 gives a launch speed of
     * 3.0 units per tick and 0.5 gives 1.5.
     */
    private static float lastShotStrength = 0f;
    /**
     * Gates the tick and render entry points; it is set only by recordLastShot and reset only by
     * clear.
     */
    private static boolean hasLastShot = false;

    // 当前对齐状态
    private static boolean isAligned = false;
    /**
     * Both differences are last shot minus current view, refreshed by onClientTick only while
     * aiming; yaw passes through class_3532.method_15393, while pitch is a raw subtraction.
     */
    private static float yawDifference = 0f;
    private static float pitchDifference = 0f;

    // 虚影轨迹缓存
    private static final List<class_243> ghostTrajectory = new ArrayList<>();

    // 物理常量
    private static final double GRAVITY = 0.05;
    /**
     * Used once per simulated tick after the move: each velocity component is multiplied by DRAG,
     * then GRAVITY is subtracted from the vertical one.
     */
    private static final double DRAG = 0.99;
    private static final double ARROW_BASE_VELOCITY = 3.0;

    /**
     * 在射击后记录射击数据
     */
    public static void recordLastShot(float yaw, float pitch, float strength) {
        // Leaves ghostTrajectory and isAligned untouched; both are rebuilt from these values on
        // the next onClientTick.
        lastShotYaw = yaw;
        lastShotPitch = pitch;
        lastShotStrength = strength;
        hasLastShot = true;
    }

    /**
     * 检查弩是否已蓄力
     */
    private static boolean isCrossbowCharged(class_1799 stack) {
        // A stack holding any other item is never counted as charged.
        if (!(stack.method_7909() instanceof class_1764)) {
            return false;
        }
        class_9278 charged = stack.method_57824(class_9334.field_49649);
        // Charged means the class_9334.field_49649 component is present and its method_57442
        // returns false; a missing component counts as not charged.
        return charged != null && !charged.method_57442();
    }

    /**
     * 客户端tick时更新对齐状态
     */
    public static void onClientTick(class_310 client) {
        // Only isAligned is reset here and the old trail stays in the list, but onWorldRender
        // checks the same two flags and skips drawing it.
        if (!ArrowUtilConfig.lastShotHelperEnabled || !hasLastShot) {
            isAligned = false;
            return;
        }

        // Returns without touching any state, so the previous tick's values stay in place.
        if (client.field_1724 == null) {
            return;
        }

        // 检查玩家是否正在蓄力弓或弩
        class_1799 activeItem = client.field_1724.method_6030();
        class_1799 mainHand = client.field_1724.method_6047();
        class_1799 offHand = client.field_1724.method_6079();

        // Aiming means an active class_1753 item that method_6115 reports in use, or a charged
        // class_1764 in either hand. The same expression is repeated in onHudRender and
        // onWorldRender, so changing one copy alone lets the tick state and the drawing disagree.
        boolean isAiming = (activeItem.method_7909() instanceof class_1753 && client.field_1724.method_6115()) ||
                isCrossbowCharged(mainHand) ||
                isCrossbowCharged(offHand);

        if (!isAiming) {
            isAligned = false;
            // The trail is dropped when aiming stops, so it is rebuilt from scratch on the next
            // aiming tick.
            ghostTrajectory.clear();
            return;
        }

        // 计算角度差
        float currentYaw = client.field_1724.method_36454();
        float currentPitch = client.field_1724.method_36455();

        yawDifference = class_3532.method_15393(lastShotYaw - currentYaw);
        pitchDifference = lastShotPitch - currentPitch;

        float tolerance = ArrowUtilConfig.lastShotHelperTolerance;
        // Both axes must be within the tolerance: with tolerance 2, differences of 1.5 and -1.9
        // align, but 1.5 and 2.1 do not.
        isAligned = Math.abs(yawDifference) <= tolerance && Math.abs(pitchDifference) <= tolerance;

        // 计算虚影轨迹
        if (ArrowUtilConfig.lastShotHelperShowGhostTrajectory) {
            // This is rebuilt on each aiming tick because the start point follows the player's
            // current eye position, while the direction and speed come from the last shot.
            calculateGhostTrajectory(client);
        } else {
            ghostTrajectory.clear();
        }
    }

    /**
     * 使用与玩家上次射击相同的发射条件计算虚影轨迹
     */
    private static void calculateGhostTrajectory(class_310 client) {
        ghostTrajectory.clear();

        if (client.field_1724 == null) {
            return;
        }

        // 从上次射击数据计算方向向量
        float yawRad = (float) Math.toRadians(lastShotYaw + 90f);
        float pitchRad = (float) Math.toRadians(-lastShotPitch);

        double cosYaw = Math.cos(yawRad);
        double sinYaw = Math.sin(yawRad);
        double cosPitch = Math.cos(pitchRad);
        double sinPitch = Math.sin(pitchRad);

        class_243 lookDir = new class_243(cosYaw * cosPitch, sinPitch, sinYaw * cosPitch).method_1029();

        // 计算起始位置（与箭从眼睛位置发射相同）
        class_243 startPos = client.field_1724.method_33571();
        // The simulation starts half a unit along the direction from the method_33571 position.
        class_243 pos = startPos.method_1019(lookDir.method_1021(0.5));

        // 根据上次射击的蓄力计算速度
        double velocity = ARROW_BASE_VELOCITY * lastShotStrength;
        class_243 vel = lookDir.method_1021(velocity);

        // The setting is in seconds at 20 ticks each, so 3 seconds gives 60 steps; a value that
        // truncates to zero leaves the trail empty.
        int maxTicks = (int) (ArrowUtilConfig.pathPredictionMaxTime * 20);

        for (int tick = 0; tick < maxTicks; tick++) {
            class_243 prevPos = pos;
            // Position advances by the current velocity before drag and gravity update it. At
            // strength 1, aiming level, the vertical speed runs 0, -0.05, -0.0995 over the first
            // ticks.
            pos = pos.method_1019(vel);
            vel = new class_243(vel.field_1352 * DRAG, vel.field_1351 * DRAG - GRAVITY, vel.field_1350 * DRAG);

            // Each point is added before the hit test so that a hit can overwrite it in place.
            ghostTrajectory.add(pos);

            // 检查碰撞
            if (client.field_1687 != null) {
                // The ray test covers only the segment travelled this tick, with field_1724 passed
                // as the context entity.
                class_3965 hitResult = client.field_1687.method_17742(new class_3959(
                        prevPos, pos,
                        class_3959.class_3960.field_17558,
                        class_3959.class_242.field_1348,
                        client.field_1724));

                // Any result other than class_239.class_240.field_1333 replaces the last point
                // with the hit position and stops, so the trail ends at the first hit. Without a
                // field_1687 no test runs and every tick is simulated.
                if (hitResult.method_17783() != class_239.class_240.field_1333) {
                    ghostTrajectory.set(ghostTrajectory.size() - 1, hitResult.method_17784());
                    return;
                }
            }
        }
    }

    /**
     * 在HUD上渲染2D辅助元素
     */
    public static void onHudRender(class_332 context, float tickDelta) {
        // Reads isAligned and the differences from the last onClientTick instead of recomputing
        // them, so the HUD can trail the view by up to a tick.
        if (!ArrowUtilConfig.lastShotHelperEnabled || !hasLastShot) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        // 检查玩家是否正在瞄准
        class_1799 activeItem = client.field_1724.method_6030();
        class_1799 mainHand = client.field_1724.method_6047();
        class_1799 offHand = client.field_1724.method_6079();

        boolean isAiming = (activeItem.method_7909() instanceof class_1753 && client.field_1724.method_6115()) ||
                isCrossbowCharged(mainHand) ||
                isCrossbowCharged(offHand);

        if (!isAiming) {
            return;
        }

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        // The centre is half of method_4486 and method_4502, using integer division.
        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2;

        int guideColor = isAligned ? ArrowUtilConfig.lastShotHelperMatchColor : ArrowUtilConfig.lastShotHelperGuideColor;

        // 在屏幕中心渲染方向指示器
        if (ArrowUtilConfig.lastShotHelperShowDirectionIndicator && !isAligned) {
            drawDirectionIndicator(context, centerX, centerY, guideColor);
        }

        // 如果启用则渲染角度差文本
        if (ArrowUtilConfig.lastShotHelperShowAngleDiff) {
            drawAngleDifference(context, client, centerX, centerY, guideColor);
        }

        // 对齐时渲染视觉反馈
        if (isAligned) {
            drawAlignmentIndicator(context, centerX, centerY);
        }
    }

    /**
     * 在当前视角和目标视角之间渲染方向指示器
     */
    private static void drawDirectionIndicator(class_332 context, int centerX, int centerY, int color) {
        // atan2 takes pitch as y and yaw as x, so a pure yaw difference points along the screen's
        // horizontal axis and a pure pitch difference along its vertical axis.
        float angle = (float) Math.atan2(pitchDifference, yawDifference);
        float distance = (float) Math.sqrt(yawDifference * yawDifference + pitchDifference * pitchDifference);
        float indicatorDist = Math.min(40f, distance * 2f);

        // The marker sits along the yaw/pitch offset, pushed 2 px per degree and capped at 40 px.
        // Example: a 3° yaw and 4° pitch offset is 5° away, so it lands 10 px from center. A
        // positive pitch difference means looking further down, and screen y grows downward, so
        // the sine term is added.
        int indicatorX = centerX + (int) (Math.cos(angle) * indicatorDist);
        int indicatorY = centerY + (int) (Math.sin(angle) * indicatorDist);

        int alpha = 0xCC;
        // Replaces the configured alpha byte with 0xCC and keeps only the low 24 colour bits from
        // the setting.
        int fullColor = (alpha << 24) | (color & 0xFFFFFF);

        // 绘制箭头菱形
        int size = 4;
        context.method_25294(indicatorX - size, indicatorY, indicatorX, indicatorY + size, fullColor);
        context.method_25294(indicatorX, indicatorY - size, indicatorX + size, indicatorY, fullColor);
        context.method_25294(indicatorX, indicatorY + size, indicatorX + size, indicatorY, fullColor);
        context.method_25294(indicatorX - size, indicatorY, indicatorX, indicatorY - size, fullColor);

        // 绘制到中心的线条
        int lineLength = (int) indicatorDist - size - 5;
        if (lineLength > 5) {
            float lineEndX = centerX + (float) Math.cos(angle) * lineLength;
            float lineEndY = centerY + (float) Math.sin(angle) * lineLength;

            int steps = Math.max(1, lineLength / 3);
            for (int i = 0; i < steps; i++) {
                // t runs from 0 up to, but not including, 1, so the first dot sits on the centre
                // and the last falls one step short of lineEnd.
                float t = (float) i / steps;
                int x = (int) (centerX + (lineEndX - centerX) * t);
                int y = (int) (centerY + (lineEndY - centerY) * t);
                context.method_25294(x - 1, y - 1, x + 1, y + 1, fullColor);
            }
        }
    }

    /**
     * 渲染与上次射击的角度差
     */
    private static void drawAngleDifference(class_332 context, class_310 client, int centerX, int centerY, int color) {
        int y = centerY + 40;

        int alpha = 0xFF;
        // Forces full opacity whatever alpha the setting holds.
        int textColor = (alpha << 24) | (color & 0xFFFFFF);

        // The differences are last shot minus current, so they show how far the view must turn to
        // reach the last shot.
        String yawText = String.format("Yaw: %+.1f°", yawDifference);
        String pitchText = String.format("Pitch: %+.1f°", pitchDifference);

        int yawWidth = client.field_1772.method_1727(yawText);
        int pitchWidth = client.field_1772.method_1727(pitchText);

        context.method_51433(client.field_1772, yawText, centerX - yawWidth / 2, y, textColor, true);
        context.method_51433(client.field_1772, pitchText, centerX - pitchWidth / 2, y + 12, textColor, true);
    }

    /**
     * 角度对齐时绘制视觉指示器
     */
    private static void drawAlignmentIndicator(class_332 context, int centerX, int centerY) {
        // Draws four L-shaped brackets 8 to 12 px from the centre at alpha 0xCC. Each bracket is
        // one 4 by 3 horizontal bar and one 3 by 4 vertical bar.
        int color = 0xCC000000 | (ArrowUtilConfig.lastShotHelperMatchColor & 0xFFFFFF);
        int innerRadius = 8;
        int outerRadius = 12;
        int size = 3;

        // 左上角
        context.method_25294(centerX - outerRadius, centerY - outerRadius, centerX - innerRadius, centerY - outerRadius + size, color);
        context.method_25294(centerX - outerRadius, centerY - outerRadius, centerX - outerRadius + size, centerY - innerRadius, color);
        // 右上角
        context.method_25294(centerX + innerRadius, centerY - outerRadius, centerX + outerRadius, centerY - outerRadius + size, color);
        context.method_25294(centerX + outerRadius - size, centerY - outerRadius, centerX + outerRadius, centerY - innerRadius, color);
        // 左下角
        context.method_25294(centerX - outerRadius, centerY + outerRadius - size, centerX - innerRadius, centerY + outerRadius, color);
        context.method_25294(centerX - outerRadius, centerY + innerRadius, centerX - outerRadius + size, centerY + outerRadius, color);
        // 右下角
        context.method_25294(centerX + innerRadius, centerY + outerRadius - size, centerX + outerRadius, centerY + outerRadius, color);
        context.method_25294(centerX + outerRadius - size, centerY + innerRadius, centerX + outerRadius, centerY + outerRadius, color);
    }

    /**
     * 在世界中渲染虚影轨迹
     */
    public static void onWorldRender(class_4587 matrices, float tickDelta, class_4184 camera) {
        if (!ArrowUtilConfig.lastShotHelperEnabled || !hasLastShot) {
            return;
        }

        if (!ArrowUtilConfig.lastShotHelperShowGhostTrajectory) {
            return;
        }

        // An empty list covers a trail that was never built, one that was cleared, and a max time
        // under one tick.
        if (ghostTrajectory.isEmpty()) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        // 检查玩家是否正在瞄准
        class_1799 activeItem = client.field_1724.method_6030();
        class_1799 mainHand = client.field_1724.method_6047();
        class_1799 offHand = client.field_1724.method_6079();

        boolean isAiming = (activeItem.method_7909() instanceof class_1753 && client.field_1724.method_6115()) ||
                isCrossbowCharged(mainHand) ||
                isCrossbowCharged(offHand);

        if (!isAiming) {
            return;
        }

        // Points are drawn relative to cameraPos, while playerPos is used only to skip points near
        // the eye.
        class_243 cameraPos = camera.method_19326();
        class_243 playerPos = client.field_1724.method_33571();

        // 为虚影轨迹设置渲染状态
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(class_757::method_34540);

        int color = isAligned ? ArrowUtilConfig.lastShotHelperMatchColor : ArrowUtilConfig.lastShotHelperGhostColor;
        // The components from ArrowTracker.getRGB are multiplied by 255 and truncated to ints for
        // the vertex colour.
        float[] rgb = ArrowTracker.getRGB(color);
        int r = (int) (rgb[0] * 255);
        int g = (int) (rgb[1] * 255);
        int b = (int) (rgb[2] * 255);

        Matrix4f matrix = matrices.method_23760().method_23761();

        // 绘制虚影轨迹点
        int drawnCount = 0;
        for (int i = 0; i < ghostTrajectory.size(); i++) {
            class_243 p = ghostTrajectory.get(i);
            // Points within 1.5 of the eye are skipped before counting, so they never shift which
            // points are drawn.
            if (p.method_1022(playerPos) < 1.5)
                continue;
            drawnCount++;

            // Only every fourth kept point is drawn (the 4th, 8th, 12th and so on), which spaces
            // the cubes out along the trail.
            if (drawnCount % 4 == 0) {
                float x = (float) (p.field_1352 - cameraPos.field_1352);
                float y = (float) (p.field_1351 - cameraPos.field_1351);
                float z = (float) (p.field_1350 - cameraPos.field_1350);

                // Alpha fades with the index in the full list, from 0.5 towards 0.2, and is then
                // scaled by 180. Index 0 gives a = 90, and the last point of a long trail comes
                // close to 36.
                float alpha = 0.5f - (float) i / ghostTrajectory.size() * 0.3f;
                int a = (int) (alpha * 180);

                // 绘制虚影点为小立方体
                drawSmallCube(matrix, x, y, z, 0.04f, r, g, b, a);
            }
        }

        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static void drawSmallCube(Matrix4f matrix, float x, float y, float z, float size,
            int r, int g, int b, int a) {
        // Each cube opens its own buffer in class_293.class_5596.field_27382 mode with the
        // class_290.field_1576 format, writes 24 vertices (four per face of an axis-aligned cube)
        // and submits at once through class_286.method_43433.
        class_287 buffer = class_289.method_1348().method_60827(
                class_293.class_5596.field_27382,
                class_290.field_1576);

        // size is the full edge length, so 0.04 puts each corner 0.02 from the centre on every
        // axis.
        float s = size / 2;

        buffer.method_22918(matrix, x - s, y - s, z + s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x + s, y - s, z + s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x + s, y + s, z + s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x - s, y + s, z + s).method_1336(r, g, b, a);

        buffer.method_22918(matrix, x + s, y - s, z - s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x - s, y - s, z - s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x - s, y + s, z - s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x + s, y + s, z - s).method_1336(r, g, b, a);

        buffer.method_22918(matrix, x - s, y + s, z - s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x - s, y + s, z + s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x + s, y + s, z + s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x + s, y + s, z - s).method_1336(r, g, b, a);

        buffer.method_22918(matrix, x - s, y - s, z + s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x - s, y - s, z - s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x + s, y - s, z - s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x + s, y - s, z + s).method_1336(r, g, b, a);

        buffer.method_22918(matrix, x - s, y - s, z - s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x - s, y - s, z + s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x - s, y + s, z + s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x - s, y + s, z - s).method_1336(r, g, b, a);

        buffer.method_22918(matrix, x + s, y - s, z + s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x + s, y - s, z - s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x + s, y + s, z - s).method_1336(r, g, b, a);
        buffer.method_22918(matrix, x + s, y + s, z + s).method_1336(r, g, b, a);

        class_286.method_43433(buffer.method_60800());
    }

    /**
     * 清除射击记录和轨迹数据
     */
    public static void clear() {
        // isAligned is not reset here; it turns false on the next onClientTick, which returns
        // early once hasLastShot is false.
        hasLastShot = false;
        ghostTrajectory.clear();
    }

    /**
     * 检查是否已记录上次射击
     */
    public static boolean hasLastShot() {
        return hasLastShot;
    }
}
