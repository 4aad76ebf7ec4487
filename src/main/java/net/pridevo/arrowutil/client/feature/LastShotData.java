package net.pridevo.arrowutil.client.feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;

/**
 * Stores data about the player's last shot
 */
@Environment(EnvType.CLIENT)
public class LastShotData {
    /**
     * Snapshot of one shot, fixed at construction; the timestamp is wall-clock time, so age is
     * measured in real milliseconds.
     */
    public final class_243 position;
    public final float yaw;
    public final float pitch;
    public final float bodyYaw;
    public final float strength;
    public final double angle;
    public final boolean bowInRightHand; // true if bow is in right hand, false if in left hand
    public final long timestamp;
    
    public LastShotData(class_243 position, float yaw, float pitch, float bodyYaw, float strength, boolean bowInRightHand) {
        this.position = position;
        this.yaw = yaw;
        this.pitch = pitch;
        this.bodyYaw = bodyYaw;
        this.strength = strength;
        // Pitch is negative when looking up, so negating it makes upward shots positive, e.g.
        // pitch -30 gives angle 30.
        this.angle = -pitch; // Convert pitch to angle (positive = upward)
        this.bowInRightHand = bowInRightHand;
        this.timestamp = System.currentTimeMillis();
    }
    
    public LastShotData(class_243 position, float yaw, float pitch, float bodyYaw, float strength) {
        // Callers that do not know the hand get the bow drawn in the right hand.
        this(position, yaw, pitch, bodyYaw, strength, true); // Default to right hand
    }
    
    public int getTicksAgo() {
        // Assumes 20 ticks per second; 1000 ms ago gives 20. Real time keeps counting while the
        // game is paused.
        return (int) ((System.currentTimeMillis() - timestamp) / 50); // 50ms per tick
    }
}
