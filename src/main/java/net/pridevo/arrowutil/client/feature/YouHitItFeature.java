/*
 * Tracks arrows whose method_24921() equals client.field_1724, from their first tick until they
 * land or hit something, and builds a text message for each outcome. onArrowShot registers an
 * arrow's method_5628 id and its starting method_19538 position. onClientTick polls every tracked
 * id, reports a landing when method_24828 or method_5757 is true, and drops ids that no longer
 * resolve. onEntityHit reports an entity hit and drops the id. All of these paths, and clear,
 * share the two static collections and keep their keys matched.
 */
package net.pridevo.arrowutil.client.feature;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1665;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.pridevo.arrowutil.client.config.ArrowUtilConfig;

@Environment(EnvType.CLIENT)
public class YouHitItFeature {

    /**
     * Ids from method_5628 of the arrows still being followed; since this is a set, registering
     * the same id again changes nothing.
     */
    private static final Set<Integer> playerArrowsInFlight = new HashSet<>();
    /**
     * Last recorded position for each tracked id. Only the presence of an entry is read, as a gate
     * before a landing message; the reported distance comes from the arrow's current position.
     */
    private static final Map<Integer, class_243> previousPositions = new HashMap<>();

    public static void onArrowShot(class_1665 arrow) {
        // Every entry point checks this flag, so while it is off nothing is added and the
        // collections keep their contents.
        if (!ArrowUtilConfig.youHitItEnabled) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        // Only arrows whose method_24921() result equals client.field_1724 are tracked; a null
        // result is rejected before equals is called.
        if (arrow.method_24921() != null && arrow.method_24921().equals(client.field_1724)) {
            playerArrowsInFlight.add(arrow.method_5628());
            previousPositions.put(arrow.method_5628(), arrow.method_19538());
        }
    }

    public static void onClientTick(class_310 client) {
        if (!ArrowUtilConfig.youHitItEnabled) return;
        if (client.field_1687 == null || client.field_1724 == null) return;

        // Removals are collected and applied after the loop, because removing from
        // playerArrowsInFlight while iterating over it would throw
        // ConcurrentModificationException.
        Set<Integer> toRemove = new HashSet<>();

        for (Integer arrowId : playerArrowsInFlight) {
            class_1297 entity = client.field_1687.method_8469(arrowId);
            // An id that method_8469 no longer resolves is dropped with no message.
            if (entity == null) {
                toRemove.add(arrowId);
                continue;
            }

            if (entity instanceof class_1665 arrow) {
                // Check if arrow has landed on a block
                if (arrow.method_24828() || arrow.method_5757()) {
                    class_243 prevPos = previousPositions.get(arrowId);
                    if (prevPos != null) {
                        // Computed with method_1022 between the current positions of
                        // client.field_1724 and the arrow, not from the stored previous position.
                        double distance = client.field_1724.method_19538().method_1022(arrow.method_19538());
                        showBlockHitMessage(client, arrow, distance);
                    }
                    // Landing ends tracking even when no previous position was stored, so each
                    // arrow yields at most one landing message.
                    toRemove.add(arrowId);
                } else {
                    previousPositions.put(arrowId, arrow.method_19538());
                }
            } else {
                // An id that now resolves to something other than a class_1665 is dropped.
                toRemove.add(arrowId);
            }
        }

        for (Integer id : toRemove) {
            playerArrowsInFlight.remove(id);
            previousPositions.remove(id);
        }
    }

    /**
     * Called when an entity is hit by an arrow - used by the mixin for damage tracking.
     */
    public static void onEntityHit(class_1297 target, class_1665 arrow, float damage) {
        if (!ArrowUtilConfig.youHitItEnabled) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        if (arrow.method_24921() != null && arrow.method_24921().equals(client.field_1724)) {
            // Here the distance is measured to the target's position rather than to the arrow's.
            double distance = client.field_1724.method_19538().method_1022(target.method_19538());
            String targetName = getEntityName(target);
            
            String message = buildHitMessage(targetName, distance, damage);
            client.field_1724.method_7353(class_2561.method_43470(message), true);
            
            // Dropping the id here keeps a later onClientTick from also reporting a landing for
            // the same arrow.
            playerArrowsInFlight.remove(arrow.method_5628());
            previousPositions.remove(arrow.method_5628());
        }
    }

    private static void showBlockHitMessage(class_310 client, class_1665 arrow, double distance) {
        if (client.field_1724 == null) return;
        
        String message;
        if (ArrowUtilConfig.youHitItShowDistance) {
            // %.1f rounds to one decimal place using the default locale, e.g. 12.345 gives "Arrow
            // landed! (12.3m)".
            message = String.format("Arrow landed! (%.1fm)", distance);
        } else {
            message = "Arrow landed!";
        }
        client.field_1724.method_7353(class_2561.method_43470(message), true);
    }

    private static String getEntityName(class_1297 entity) {
        // Uses the text from method_5797 when method_16914 is true, and otherwise the text from
        // method_5864().method_5897().
        if (entity.method_16914()) {
            return entity.method_5797().getString();
        }
        return entity.method_5864().method_5897().getString();
    }

    private static String buildHitMessage(String targetName, double distance, float damage) {
        StringBuilder sb = new StringBuilder();
        sb.append("Hit ").append(targetName).append("!");
        
        if (ArrowUtilConfig.youHitItShowDistance) {
            sb.append(String.format(" (%.1fm)", distance));
        }
        
        // Damage is appended only when it is positive, so 0 adds no bracket. For example, target
        // "Skeleton" with distance 8.04 and damage 6.0, with both flags on, gives "Hit Skeleton!
        // (8.0m) [6.0 dmg]".
        if (ArrowUtilConfig.youHitItShowDamage && damage > 0) {
            sb.append(String.format(" [%.1f dmg]", damage));
        }
        
        return sb.toString();
    }

    /**
     * Empties both collections together so that their keys stay matched.
     */
    public static void clear() {
        playerArrowsInFlight.clear();
        previousPositions.clear();
    }
}
