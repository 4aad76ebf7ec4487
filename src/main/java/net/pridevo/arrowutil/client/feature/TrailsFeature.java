/*
 * Records a position history for each class_1665 entity in the world, keyed by the method_5845
 * string, and draws each history as a fading line. onClientTick creates a trail when an entity is
 * first seen and appends positions while it moves. It also marks trails whose entity is stopped or
 * no longer present, starts a linger timer according to config, and drops trails whose timer has
 * run past the configured seconds. onWorldRender draws every trail from the shared map, with alpha
 * rising from the oldest to the newest point and scaled by the linger fade.
 */
package net.pridevo.arrowutil.client.feature;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1665;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.pridevo.arrowutil.client.config.ArrowUtilConfig;
import net.pridevo.arrowutil.client.util.ArrowTracker;

import org.joml.Matrix4f;

/**
 * Feature: Trails
 * Shows arrow trajectory with colored lines
 */
@Environment(EnvType.CLIENT)
public class TrailsFeature {

    /**
     * Insertion order is kept, so trails are drawn in the order their entities were first seen.
     */
    private static final Map<String, ArrowTrail> arrowTrails = new LinkedHashMap<>();

    @Environment(EnvType.CLIENT)
    private static class ArrowTrail {
        /**
         * Oldest point first. The list is trimmed from the front so it never exceeds
         * trailMaxPoints after an add.
         */
        final List<class_243> points = new ArrayList<>();
        final int color;
        final String uniqueId;
        /**
         * A value of −1 means not lingering. Once set it is never reset, so a lingering trail
         * expires even if its entity starts moving again.
         */
        long lingerStartTime = -1;
        boolean arrowDestroyed = false;
        boolean arrowStopped = false;

        ArrowTrail(int color, String uniqueId) {
            this.color = color;
            this.uniqueId = uniqueId;
        }

        void addPoint(class_243 point) {
            if (!points.isEmpty()) {
                class_243 last = points.get(points.size() - 1);
                // Skip points too close to the last one (squared distance)
                if (last.method_1025(point) < 0.001) {
                    return;
                }
            }
            points.add(point);

            // If trailMaxPoints is lowered at runtime, the next accepted point trims all the
            // surplus in one go.
            while (points.size() > ArrowUtilConfig.trailMaxPoints) {
                points.remove(0);
            }
        }

        void startLingering() {
            if (lingerStartTime < 0) {
                lingerStartTime = System.currentTimeMillis();
            }
        }

        boolean shouldStartLingering() {
            // If configured to keep trails on destroy, only linger when arrow is destroyed
            if (ArrowUtilConfig.trailLingerOnDestroy) {
                // In this mode a stopped entity that is still present keeps its trail at full
                // opacity indefinitely.
                return arrowDestroyed;
            }
            // Default: linger when arrow stops OR is destroyed
            return arrowStopped || arrowDestroyed;
        }

        boolean isExpired() {
            if (lingerStartTime < 0) return false;
            // Example: 2.5 seconds gives 2500 ms, and the trail expires only once the elapsed time
            // is strictly greater.
            long lingerMs = (long)(ArrowUtilConfig.trailLingerSeconds * 1000);
            return System.currentTimeMillis() - lingerStartTime > lingerMs;
        }

        float getOpacity() {
            if (lingerStartTime < 0) return 1.0f;
            long lingerMs = (long)(ArrowUtilConfig.trailLingerSeconds * 1000);
            long elapsed = System.currentTimeMillis() - lingerStartTime;
            // A linear fade: 1.0 at the start and 0.5 halfway. It goes negative past the end, and
            // the renderer skips anything at or below 0.01.
            return 1.0f - (float)elapsed / lingerMs;
        }
    }

    public static void onClientTick(class_310 client) {
        if (!ArrowUtilConfig.trailsEnabled) return;
        if (client.field_1687 == null || client.field_1724 == null) return;

        Set<String> currentArrowIds = new HashSet<>();

        // Track all current arrows
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (entity instanceof class_1665 arrow) {
                String uniqueId = arrow.method_5845();
                currentArrowIds.add(uniqueId);

                ArrowTrail trail = arrowTrails.get(uniqueId);

                // Create trail for new arrows
                if (trail == null) {
                    ArrowTracker.ArrowOwnerType ownerType = ArrowTracker.getOwnerType(arrow);
                    int color = ArrowTracker.getTrailColor(ownerType);
                    trail = new ArrowTrail(color, uniqueId);
                    arrowTrails.put(uniqueId, trail);
                }

                // Check if arrow is stopped (on ground or inside a block)
                boolean isStopped = arrow.method_24828() || arrow.method_5757();
                
                if (!isStopped) {
                    // Arrow is moving, track position
                    trail.addPoint(arrow.method_19538());
                    // Clearing the flag does not undo a linger timer that has already started.
                    trail.arrowStopped = false;
                } else {
                    // Arrow has stopped
                    trail.arrowStopped = true;
                }

                // Start lingering if conditions are met
                if (trail.shouldStartLingering()) {
                    trail.startLingering();
                }
            }
        }

        // Mark destroyed arrows and start lingering
        for (ArrowTrail trail : arrowTrails.values()) {
            // The destroyed flag is set once and stays set, so later ticks do not repeat this for
            // the same trail.
            if (!currentArrowIds.contains(trail.uniqueId) && !trail.arrowDestroyed) {
                trail.arrowDestroyed = true;
                if (trail.shouldStartLingering()) {
                    trail.startLingering();
                }
            }
        }

        // Remove expired trails
        arrowTrails.entrySet().removeIf(entry -> entry.getValue().isExpired());
    }

    public static void onWorldRender(class_4587 matrices, float tickDelta, class_4184 camera) {
        if (!ArrowUtilConfig.trailsEnabled) return;
        if (arrowTrails.isEmpty()) return;

        class_243 cameraPos = camera.method_19326();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(class_757::method_34540);

        Matrix4f matrix = matrices.method_23760().method_23761();

        for (ArrowTrail trail : arrowTrails.values()) {
            // A single point cannot form a segment.
            if (trail.points.size() < 2) continue;

            float opacity = trail.getOpacity();
            if (opacity <= 0.01f) continue;

            float[] rgb = ArrowTracker.getRGB(trail.color);
            int r = (int) (rgb[0] * 255);
            int g = (int) (rgb[1] * 255);
            int b = (int) (rgb[2] * 255);

            class_287 buffer = class_289.method_1348().method_60827(
                class_293.class_5596.field_29345,
                class_290.field_1576
            );

            // All points of a trail go into one batch in order, oldest first.
            for (int i = 0; i < trail.points.size(); i++) {
                class_243 p = trail.points.get(i);

                float x = (float) (p.field_1352 - cameraPos.field_1352);
                float y = (float) (p.field_1351 - cameraPos.field_1351);
                float z = (float) (p.field_1350 - cameraPos.field_1350);

                float segmentFade = (float)(i + 1) / trail.points.size();
                // With 4 points the fades are 0.25, 0.5, 0.75 and 1.0, giving alphas of 55, 110,
                // 165 and 220 at full opacity.
                int alpha = (int) (opacity * segmentFade * 220);

                buffer.method_22918(matrix, x, y, z).method_1336(r, g, b, alpha);
            }

            class_286.method_43433(buffer.method_60800());
        }

        // Restores depth writes, culling and blending; the depth test and line width are not
        // changed here.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    public static void clear() {
        // Drops every trail at once, including ones still lingering.
        arrowTrails.clear();
    }
}
