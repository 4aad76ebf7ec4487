/*
 * Keeps a short list of class_1665 entities near the local player, picked during the client tick,
 * and draws a pulsing wireframe marker over each one during world rendering. onClientTick rebuilds
 * the shared static list on every fifth call, filtering by the two status checks, the configured
 * range, an optional owner match and the field_7572 value, then sorting by distance and keeping
 * the closest up to the configured cap. onWorldRender reads that list, sets blend and depth state,
 * and calls drawArrowHighlight for each entry. clear empties the list and resets the counter, and
 * both callbacks share this static state without locking.
 */
package net.pridevo.arrowutil.client.feature;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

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
 * Feature: Recovery Highlight
 * Highlights arrows on the ground that can be picked up
 */
@Environment(EnvType.CLIENT)
public class RecoveryHighlightFeature {

    /**
     * Rebuilt from scratch on each update pass. Between passes the renderer keeps drawing this
     * same snapshot, reading each entity's live position every frame.
     */
    private static final List<class_1665> recoverableArrows = new ArrayList<>();
    /**
     * Advances only on calls that get past the enabled and null guards, so disabled or world-less
     * ticks do not count toward the five.
     */
    private static int tickCounter = 0;

    public static void onClientTick(class_310 client) {
        if (!ArrowUtilConfig.recoveryHighlightEnabled) return;
        if (client.field_1724 == null || client.field_1687 == null) return;

        // Only update every 5 ticks
        tickCounter++;
        // Calls one to four return here and leave the previous list in place; the fifth call
        // resets the counter and rebuilds the list.
        if (tickCounter < 5) return;
        tickCounter = 0;

        // Cleared before scanning, so if nothing passes the filters the renderer sees an empty
        // list and draws nothing.
        recoverableArrows.clear();

        class_243 playerPos = client.field_1724.method_19538();
        float range = ArrowUtilConfig.recoveryHighlightRange;

        // Collect all recoverable arrows with their distances
        List<ArrowWithDistance> candidates = new ArrayList<>();

        for (class_1297 entity : client.field_1687.method_18112()) {
            if (entity instanceof class_1665 arrow) {
                // Either method_24828 or method_5757 returning true is enough to keep the entity;
                // it is skipped only when both are false.
                if (!arrow.method_24828() && !arrow.method_5757()) continue;

                double distance = arrow.method_19538().method_1022(playerPos);
                // Only distances strictly greater than the range are rejected, so an entity
                // exactly at the range is kept.
                if (distance > range) continue;

                if (ArrowUtilConfig.recoveryHighlightOnlyOwned) {
                    // A null from method_24921 fails this check, so with owner-only mode on,
                    // entities without an owner are dropped.
                    if (arrow.method_24921() == null || !arrow.method_24921().equals(client.field_1724)) continue;
                }

                // Only these two field_7572 values qualify; any other value excludes the entity
                // even if every earlier check passed.
                if (arrow.field_7572 == class_1665.class_1666.field_7593 ||
                    arrow.field_7572 == class_1665.class_1666.field_7594) {
                    candidates.add(new ArrowWithDistance(arrow, distance));
                }
            }
        }

        // Sort by distance and take only the closest ones
        candidates.sort((a, b) -> Double.compare(a.distance, b.distance));
        
        int maxArrows = ArrowUtilConfig.recoveryHighlightMaxArrows;
        // A cap of zero or below means no cap. With 7 candidates, a cap of 3 gives 3, a cap of 0
        // gives 7, and a cap of 10 gives 7.
        int limit = maxArrows <= 0 ? candidates.size() : Math.min(maxArrows, candidates.size());
        
        for (int i = 0; i < limit; i++) {
            // The candidates are already sorted in ascending order, so the first limit entries are
            // the nearest ones.
            recoverableArrows.add(candidates.get(i).arrow);
        }
    }

    /**
     * Pairs an entity with the distance measured during the scan, so the sort compares stored
     * values and does not recompute them.
     */
    @Environment(EnvType.CLIENT)
    private static class ArrowWithDistance {
        final class_1665 arrow;
        final double distance;

        ArrowWithDistance(class_1665 arrow, double distance) {
            this.arrow = arrow;
            this.distance = distance;
        }
    }

    /**
     * Returns before changing any render state when the feature is disabled or the list is empty.
     */
    public static void onWorldRender(class_4587 matrices, float tickDelta, class_4184 camera) {
        if (!ArrowUtilConfig.recoveryHighlightEnabled) return;
        if (recoverableArrows.isEmpty()) return;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        // Turning off depth writes keeps these translucent lines out of the depth buffer for
        // whatever is drawn afterwards.
        RenderSystem.depthMask(false);
        // Disable depth test so highlights show through blocks
        RenderSystem.disableDepthTest();
        RenderSystem.lineWidth(2.0f);
        RenderSystem.setShader(class_757::method_34540);

        // Each component is multiplied by 255 and truncated, so 1.0 gives 255 and 0.5 gives 127.
        float[] rgb = ArrowTracker.getRGB(ArrowUtilConfig.recoveryHighlightColor);
        int r = (int) (rgb[0] * 255);
        int g = (int) (rgb[1] * 255);
        int b = (int) (rgb[2] * 255);

        // Pulsing effect
        long time = System.currentTimeMillis();
        // The period is 2π × 200 ≈ 1257 ms and pulse swings from 0.4 to 1.0, so alpha runs from 72
        // to 180. For example, a sine of 0 gives pulse 0.7 and alpha 126.
        float pulse = (float) (Math.sin(time / 200.0) * 0.3 + 0.7);
        int alpha = (int) (pulse * 180);

        for (class_1665 arrow : recoverableArrows) {
            drawArrowHighlight(matrices, camera, arrow, r, g, b, alpha);
        }

        // Re-enable depth test and other states
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.lineWidth(1.0f);
    }

    /**
     * Builds two separate batches for each entity, a diamond and a small icon above it. Positions
     * are made camera-relative and then passed through the current pose matrix.
     */
    private static void drawArrowHighlight(class_4587 matrices, class_4184 camera, 
                                           class_1665 arrow, int r, int g, int b, int alpha) {
        // Get camera position
        class_243 cameraPos = camera.method_19326();
        
        // Calculate arrow position relative to camera
        class_243 arrowPos = arrow.method_19538();
        // Subtracting in double before the cast to float keeps precision when world coordinates
        // are large.
        float x = (float) (arrowPos.field_1352 - cameraPos.field_1352);
        float y = (float) (arrowPos.field_1351 - cameraPos.field_1351);
        float z = (float) (arrowPos.field_1350 - cameraPos.field_1350);

        Matrix4f matrix = matrices.method_23760().method_23761();

        // Half-extent of the marker in world units. Ring corners sit 0.3 from the centre, and the
        // top and bottom tips sit 0.3 above and below it.
        float size = 0.3f;
        
        // Draw a diamond shape using lines
        class_287 buffer = class_289.method_1348().method_60827(
            class_293.class_5596.field_29344,
            class_290.field_1576
        );

        // Horizontal ring
        buffer.method_22918(matrix, x - size, y, z).method_1336(r, g, b, alpha);
        // Vertices are written in pairs. These four pairs join the ring corners at x±0.3 and z±0.3
        // in the horizontal plane.
        buffer.method_22918(matrix, x, y, z - size).method_1336(r, g, b, alpha);
        
        buffer.method_22918(matrix, x, y, z - size).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x + size, y, z).method_1336(r, g, b, alpha);
        
        buffer.method_22918(matrix, x + size, y, z).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x, y, z + size).method_1336(r, g, b, alpha);
        
        buffer.method_22918(matrix, x, y, z + size).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x - size, y, z).method_1336(r, g, b, alpha);
        
        // Connect top and bottom to middle ring
        buffer.method_22918(matrix, x, y - size, z).method_1336(r, g, b, alpha);
        // The vertical spine runs from y−0.3 to y+0.3. The next four pairs join its tips to points
        // 0.15 either side on the x axis, so the upright faces lie only in the x-y plane.
        buffer.method_22918(matrix, x, y + size, z).method_1336(r, g, b, alpha);
        
        buffer.method_22918(matrix, x, y + size, z).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x - size * 0.5f, y, z).method_1336(r, g, b, alpha);
        
        buffer.method_22918(matrix, x, y + size, z).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x + size * 0.5f, y, z).method_1336(r, g, b, alpha);
        
        buffer.method_22918(matrix, x, y - size, z).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x - size * 0.5f, y, z).method_1336(r, g, b, alpha);
        
        buffer.method_22918(matrix, x, y - size, z).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x + size * 0.5f, y, z).method_1336(r, g, b, alpha);

        // Submits the diamond's segments as one draw before the icon batch is begun.
        class_286.method_43433(buffer.method_60800());

        // Draw a floating arrow indicator above
        float iconY = y + size + 0.2f;
        float iconSize = 0.1f;
        
        buffer = class_289.method_1348().method_60827(
            class_293.class_5596.field_29344,
            class_290.field_1576
        );

        // Simple up arrow - vertical line with arrowhead
        buffer.method_22918(matrix, x, iconY + iconSize, z).method_1336(r, g, b, alpha);
        // Three segments start at the tip: two slant down to x±0.1 at iconY, and one drops
        // straight to iconY−0.1, all in the x-y plane.
        buffer.method_22918(matrix, x - iconSize, iconY, z).method_1336(r, g, b, alpha);
        
        buffer.method_22918(matrix, x, iconY + iconSize, z).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x + iconSize, iconY, z).method_1336(r, g, b, alpha);
        
        buffer.method_22918(matrix, x, iconY + iconSize, z).method_1336(r, g, b, alpha);
        buffer.method_22918(matrix, x, iconY - iconSize, z).method_1336(r, g, b, alpha);

        class_286.method_43433(buffer.method_60800());
    }

    /**
     * Resetting the counter means the next counted tick starts a fresh count of five before any
     * rebuild.
     */
    public static void clear() {
        recoverableArrows.clear();
        tickCounter = 0;
    }
}
