/*
 * Predicts and draws the flight of an arrow while the local player draws a bow or holds a loaded
 * crossbow. On each client tick, onClientTick picks the shot strength, and calculateTrajectory
 * steps a drag-and-gravity model one tick at a time. Each step is tested against blocks and living
 * entities, and the points and whatever was hit are recorded. The static fields are the only link
 * between the tick side and the render side: onWorldRender reads them each frame to draw small
 * cubes along the path and an outline around the struck block or entity. Turning the feature off,
 * or aiming nothing, empties that shared state through clearPrediction.
 */
package net.pridevo.arrowutil.client.feature;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_9278;
import net.minecraft.class_9334;
import net.pridevo.arrowutil.client.config.ArrowUtilConfig;
import net.pridevo.arrowutil.client.util.ArrowTracker;

import org.joml.Matrix4f;

/**
 * 弓箭路径预测功能
 * 在拉弓或持有已装填的弩时预测箭矢的飞行轨迹和落点
 */
@Environment(EnvType.CLIENT)
public class PathPredictionFeature {

    /**
     * Path in world coordinates, start first; it is rebuilt from scratch by each
     * calculateTrajectory call, and onWorldRender needs at least two entries before it draws
     * anything.
     */
    private static final List<class_243> predictionPoints = new ArrayList<>();
    /**
     * Impact data from the last trajectory; at most one of impactBlock and impactEntity is set,
     * because the step loop stops at the first hit and checks the entity before the block within a
     * step.
     */
    private static class_243 impactPoint = null;
    private static class_2338 impactBlock = null;
    private static class_1297 impactEntity = null;
    /**
     * Stays true while pull progress is under 0.1 even though the path list is then empty, so the
     * render side also has to check the list size.
     */
    private static boolean isAiming = false;

    // 箭矢物理参数
    private static final double GRAVITY = 0.05;
    /**
     * Each step first moves by the velocity, then scales every component by DRAG and subtracts
     * GRAVITY from the vertical one; a vertical speed of 3.0 becomes 3.0 * 0.99 - 0.05 = 2.92.
     */
    private static final double DRAG = 0.99;
    /**
     * Speed per tick at full pull; calculateTrajectory multiplies it by pull progress, so a
     * half-drawn bow at 0.5 gives 1.5.
     */
    private static final double ARROW_BASE_VELOCITY = 3.0;

    /**
     * 每tick调用：检测拉弓状态并计算预测位置
     */
    public static void onClientTick(class_310 client) {
        // Clearing rather than just returning means a later re-enable starts with no leftover
        // path.
        if (!ArrowUtilConfig.pathPredictionEnabled) {
            clearPrediction();
            return;
        }

        // The trajectory code dereferences both the player and the world, so without either there
        // is nothing to simulate.
        if (client.field_1724 == null || client.field_1687 == null) {
            clearPrediction();
            return;
        }

        class_1799 activeItem = client.field_1724.method_6030();
        class_1799 mainHand = client.field_1724.method_6047();
        class_1799 offHand = client.field_1724.method_6079();

        // 检测是否在拉弓
        if (activeItem.method_7909() instanceof class_1753 && client.field_1724.method_6115()) {
            isAiming = true;
            // The in-use duration is turned into the pull value by the bow class's own
            // method_7722, and that value sets the launch speed.
            int useTime = client.field_1724.method_6048();
            float pullProgress = class_1753.method_7722(useTime);
            calculateTrajectory(client, pullProgress);
        } 
        // 检测弩是否已装填
        else if (isCrossbowCharged(mainHand)) {
            // A loaded crossbow always launches at full strength 1.0; a bow being drawn wins over
            // both hands, and the main hand is tried before the off hand.
            isAiming = true;
            calculateTrajectory(client, 1.0f);
        } else if (isCrossbowCharged(offHand)) {
            isAiming = true;
            calculateTrajectory(client, 1.0f);
        } else {
            // Nothing is aimed, so the old path is dropped and the next frame draws nothing.
            clearPrediction();
        }
    }

    /**
     * 检查弩是否已装填
     */
    private static boolean isCrossbowCharged(class_1799 stack) {
        if (!(stack.method_7909() instanceof class_1764)) {
            return false;
        }
        // True only if the stack carries a component of type field_49649 and method_57442 returns
        // false for it.
        class_9278 charged = stack.method_57824(class_9334.field_49649);
        return charged != null && !charged.method_57442();
    }

    /**
     * Resets every piece of shared state; reached both when aiming stops and through the public
     * clear method.
     */
    private static void clearPrediction() {
        isAiming = false;
        predictionPoints.clear();
        impactPoint = null;
        impactBlock = null;
        impactEntity = null;
    }

    /**
     * 计算箭矢轨迹
     */
    private static void calculateTrajectory(class_310 client, float pullProgress) {
        // Results from the previous tick are discarded first, so the early return below leaves an
        // empty path rather than an old one.
        predictionPoints.clear();
        impactPoint = null;
        impactBlock = null;
        impactEntity = null;

        // Below 0.1 pull no path is built; with an empty list, onWorldRender draws nothing even
        // though isAiming is true.
        if (pullProgress < 0.1f) {
            return;
        }

        // Direction comes from method_5828 at partial tick 1.0, and the first point is the
        // method_33571 position moved 0.5 along it, so the path begins just ahead of the player.
        class_243 lookVec = client.field_1724.method_5828(1.0f);
        class_243 startPos = client.field_1724.method_33571();
        // Speed scales linearly with pull; a full pull gives 3.0 units per tick along the look
        // direction.
        double velocity = ARROW_BASE_VELOCITY * pullProgress;
        class_243 vel = lookVec.method_1021(velocity);
        class_243 pos = startPos.method_1019(lookVec.method_1021(0.5));

        predictionPoints.add(pos);

        // Seconds are turned into ticks at 20 per second and truncated. For example, 5.0 gives 100
        // ticks, but 0.04 gives 0, which leaves a single point that is never drawn. The list can
        // hold up to maxTicks + 1 points: the start and one per tick, the last moved to the impact.
        int maxTicks = (int) (ArrowUtilConfig.pathPredictionMaxTime * 20);

        // Targets must be class_1309 instances other than the player itself, with method_7325
        // false and method_5805 true.
        Predicate<class_1297> entityFilter = entity -> 
            entity != client.field_1724 && 
            entity instanceof class_1309 &&
            !entity.method_7325() && 
            entity.method_5805();

        // Each pass is one tick of flight; the new point is stored before collisions are checked,
        // so on a hit the last entry is overwritten with the exact hit position instead of the
        // step's end.
        for (int tick = 0; tick < maxTicks; tick++) {
            class_243 prevPos = pos;
            pos = pos.method_1019(vel);
            vel = new class_243(vel.field_1352 * DRAG, vel.field_1351 * DRAG - GRAVITY, vel.field_1350 * DRAG);

            predictionPoints.add(pos);

            // 检查方块碰撞
            class_3965 hitResult = client.field_1687.method_17742(new class_3959(
                prevPos, pos,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                client.field_1724
            ));

            // 检查实体碰撞 (only up to the block, which stops the arrow first)
            Optional<class_3966> entityHit = checkEntityCollision(client, prevPos, hitResult.method_17784(), entityFilter);
            // The entity result is checked before the block result, so a target standing in front
            // of a wall wins over the wall.
            if (entityHit.isPresent()) {
                impactPoint = entityHit.get().method_17784();
                impactEntity = entityHit.get().method_17782();
                predictionPoints.set(predictionPoints.size() - 1, impactPoint);
                break;
            }

            // Only a block-type result ends the path here; with no hit at all, the loop runs all
            // maxTicks steps and the path has no impact.
            if (hitResult.method_17783() == class_239.class_240.field_1332) {
                impactPoint = hitResult.method_17784();
                impactBlock = hitResult.method_17777();
                predictionPoints.set(predictionPoints.size() - 1, impactPoint);
                break;
            }
        }
    }

    /**
     * 检查实体碰撞
     */
    private static Optional<class_3966> checkEntityCollision(class_310 client, class_243 start, class_243 end, Predicate<class_1297> filter) {
        // Keeps the candidate whose hit point is nearest the segment start, so when several
        // overlap the step, the one the arrow would reach first is returned.
        double closestDist = Double.MAX_VALUE;
        class_1297 closestEntity = null;
        class_243 closestHitPos = null;

        // The segment's bounds grown by 0.5 on each side; that is more than the 0.3 added to each
        // entity box below, so an entity whose grown box crosses the segment still falls inside
        // this query box.
        class_238 searchBox = new class_238(start, end).method_1014(0.5);
        
        for (class_1297 entity : client.field_1687.method_8390(class_1309.class, searchBox, filter)) {
            // Each entity box is grown by 0.3, so passes within that margin still count as hits;
            // method_992 yields the crossing point with the segment, if any.
            class_238 entityBox = entity.method_5829().method_1014(0.3);
            Optional<class_243> hit = entityBox.method_992(start, end);
            
            if (hit.isPresent()) {
                double dist = start.method_1025(hit.get());
                // Strict less-than means that on an exact tie, the entity met first in the query
                // results is kept.
                if (dist < closestDist) {
                    closestDist = dist;
                    closestEntity = entity;
                    closestHitPos = hit.get();
                }
            }
        }

        // Empty means no candidate's grown box crossed the segment.
        if (closestEntity != null) {
            return Optional.of(new class_3966(closestEntity, closestHitPos));
        }
        return Optional.empty();
    }

    /**
     * 渲染预测路径
     */
    public static void onWorldRender(class_4587 matrices, float tickDelta, class_4184 camera) {
        // The switch is checked here as well, independent of whether a tick has already cleared
        // the state.
        if (!ArrowUtilConfig.pathPredictionEnabled) {
            return;
        }
        
        // A single point, such as the start alone when maxTicks is 0, has no path to show.
        if (!isAiming || predictionPoints.size() < 2) {
            return;
        }

        class_243 cameraPos = camera.method_19326();
        class_310 client = class_310.method_1551();
        // Distances for skipping nearby points are measured from the player's method_33571
        // position when there is a player, otherwise from the camera.
        class_243 playerPos = client.field_1724 != null ? client.field_1724.method_33571() : cameraPos;

        // Blending is on for the translucent cubes, culling is off so quad faces show from either
        // side, and depth writes are off; all three are reversed at the end of this method.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(class_757::method_34540);

        // Each channel is scaled by 255 and truncated, so a channel value of 0.5 becomes 127.
        float[] rgb = ArrowTracker.getRGB(ArrowUtilConfig.pathPredictionColor);
        int r = (int)(rgb[0] * 255);
        int g = (int)(rgb[1] * 255);
        int b = (int)(rgb[2] * 255);

        Matrix4f matrix = matrices.method_23760().method_23761();

        int drawnCount = 0;

        // Points within 1.5 of the player are skipped; of the rest, only every fourth counted
        // point (the 4th, 8th, 12th and so on) is drawn.
        for (int i = 0; i < predictionPoints.size(); i++) {
            class_243 p = predictionPoints.get(i);
            
            double distToPlayer = p.method_1022(playerPos);
            if (distToPlayer < 1.5) {
                continue;
            }

            drawnCount++;
            
            if (drawnCount % 4 != 0) {
                continue;
            }

            float x = (float) (p.field_1352 - cameraPos.field_1352);
            float y = (float) (p.field_1351 - cameraPos.field_1351);
            float z = (float) (p.field_1350 - cameraPos.field_1350);
            
            // Opacity falls along the list from 220 at the first index to just over 110 at the
            // last; at the middle index, fade is 1 - 0.5 * 0.5 = 0.75, which gives alpha 165.
            float fade = 1.0f - (float) i / predictionPoints.size() * 0.5f;
            int alpha = (int) (fade * 220);
            float size = 0.05f;
            
            drawSmallCube(matrix, x, y, z, size, r, g, b, alpha);
        }

        // The block outline uses the path colour and the entity outline uses fixed red; the entity
        // test in the first condition keeps both from being drawn together.
        if (impactBlock != null && impactEntity == null) {
            drawBlockHighlight(matrices, camera, r, g, b);
        }

        if (impactEntity != null) {
            drawEntityHighlight(matrices, camera, impactEntity);
        }

        // Reverses the render state changes made at the top of the method.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /**
     * Draws one cube centred on the camera-relative x, y, z with edge length size, as six quads of
     * four vertices sharing one colour; a fresh buffer is begun and drawn for every cube.
     */
    private static void drawSmallCube(Matrix4f matrix, float x, float y, float z, float size, int r, int g, int b, int a) {
        class_287 buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1576);
        // Half the edge, so each corner sits at the centre plus or minus s on every axis; with
        // size 0.05, s is 0.025.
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
     * Outlines the unit cell of impactBlock as twelve line segments, each given by a vertex pair:
     * four on the bottom, four on the top and four vertical. It needs impactBlock to be non-null,
     * which onWorldRender checks first.
     */
    private static void drawBlockHighlight(class_4587 matrices, class_4184 camera, int r, int g, int b) {
        class_243 cameraPos = camera.method_19326();
        float x = (float) (impactBlock.method_10263() - cameraPos.field_1352);
        float y = (float) (impactBlock.method_10264() - cameraPos.field_1351);
        float z = (float) (impactBlock.method_10260() - cameraPos.field_1350);
        
        Matrix4f matrix = matrices.method_23760().method_23761();
        
        // The wider line is set for this draw only and reset to 1.0 after drawing.
        RenderSystem.lineWidth(2.0f);
        class_287 buffer = class_289.method_1348().method_60827(class_293.class_5596.field_29344, class_290.field_1576);
        
        int alpha = 180;
        // Pushes the outline 0.002 past every block face, so the lines are not drawn exactly on
        // the surfaces.
        float expand = 0.002f;
        
        buffer.method_22918(matrix, x - expand, y - expand, z - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x + 1.0f + expand, y - expand, z - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x + 1.0f + expand, y - expand, z - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x + 1.0f + expand, y - expand, z + 1.0f + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x + 1.0f + expand, y - expand, z + 1.0f + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x - expand, y - expand, z + 1.0f + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x - expand, y - expand, z + 1.0f + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x - expand, y - expand, z - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x - expand, y + 1.0f + expand, z - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x + 1.0f + expand, y + 1.0f + expand, z - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x + 1.0f + expand, y + 1.0f + expand, z - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x + 1.0f + expand, y + 1.0f + expand, z + 1.0f + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x + 1.0f + expand, y + 1.0f + expand, z + 1.0f + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x - expand, y + 1.0f + expand, z + 1.0f + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x - expand, y + 1.0f + expand, z + 1.0f + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x - expand, y + 1.0f + expand, z - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x - expand, y - expand, z - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x - expand, y + 1.0f + expand, z - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x + 1.0f + expand, y - expand, z - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x + 1.0f + expand, y + 1.0f + expand, z - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x + 1.0f + expand, y - expand, z + 1.0f + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x + 1.0f + expand, y + 1.0f + expand, z + 1.0f + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x - expand, y - expand, z + 1.0f + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x - expand, y + 1.0f + expand, z + 1.0f + expand).method_1336(r, g, b, alpha);
        
        class_286.method_43433(buffer.method_60800());
        RenderSystem.lineWidth(1.0f);
    }

    /**
     * Uses the same twelve-edge layout as the block outline, built from the entity box's min and
     * max corners grown by 0.02. The box is read at render time, so the outline follows where the
     * entity is now, not where it was when the hit was found.
     */
    private static void drawEntityHighlight(class_4587 matrices, class_4184 camera, class_1297 entity) {
        class_243 cameraPos = camera.method_19326();
        class_238 box = entity.method_5829();
        
        float x1 = (float) (box.field_1323 - cameraPos.field_1352);
        float y1 = (float) (box.field_1322 - cameraPos.field_1351);
        float z1 = (float) (box.field_1321 - cameraPos.field_1350);
        float x2 = (float) (box.field_1320 - cameraPos.field_1352);
        float y2 = (float) (box.field_1325 - cameraPos.field_1351);
        float z2 = (float) (box.field_1324 - cameraPos.field_1350);
        
        Matrix4f matrix = matrices.method_23760().method_23761();
        
        int r = 255, g = 50, b = 50, alpha = 200;
        float expand = 0.02f;
        
        RenderSystem.lineWidth(3.0f);
        class_287 buffer = class_289.method_1348().method_60827(class_293.class_5596.field_29344, class_290.field_1576);
        
        // 底部
        buffer.method_22918(matrix, x1 - expand, y1 - expand, z1 - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x2 + expand, y1 - expand, z1 - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x2 + expand, y1 - expand, z1 - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x2 + expand, y1 - expand, z2 + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x2 + expand, y1 - expand, z2 + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x1 - expand, y1 - expand, z2 + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x1 - expand, y1 - expand, z2 + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x1 - expand, y1 - expand, z1 - expand).method_1336(r, g, b, alpha);
        // 顶部
        buffer.method_22918(matrix, x1 - expand, y2 + expand, z1 - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x2 + expand, y2 + expand, z1 - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x2 + expand, y2 + expand, z1 - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x2 + expand, y2 + expand, z2 + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x2 + expand, y2 + expand, z2 + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x1 - expand, y2 + expand, z2 + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x1 - expand, y2 + expand, z2 + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x1 - expand, y2 + expand, z1 - expand).method_1336(r, g, b, alpha);
        // 竖线
        buffer.method_22918(matrix, x1 - expand, y1 - expand, z1 - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x1 - expand, y2 + expand, z1 - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x2 + expand, y1 - expand, z1 - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x2 + expand, y2 + expand, z1 - expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x2 + expand, y1 - expand, z2 + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x2 + expand, y2 + expand, z2 + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x1 - expand, y1 - expand, z2 + expand).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x1 - expand, y2 + expand, z2 + expand).method_1336(r, g, b, alpha);
        
        class_286.method_43433(buffer.method_60800());
        RenderSystem.lineWidth(1.0f);
    }

    /**
     * Public entry for other code to drop the prediction, with the same effect as aiming stopping.
     */
    public static void clear() {
        clearPrediction();
    }
}
