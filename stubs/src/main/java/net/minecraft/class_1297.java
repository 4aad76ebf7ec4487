package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's Entity (net.minecraft.entity.Entity). */
public abstract class class_1297 {
    private static int nextId = 1;

    public int field_6012;
    protected final class_638 world;
    private final class_1299<?> type;
    private final int id = nextId++;
    private final String uuid = UUID.randomUUID().toString();
    protected class_243 pos = new class_243(0, 0, 0);
    protected float yaw;
    protected float pitch;
    protected boolean onGround;
    protected boolean insideWall;
    protected boolean alive = true;
    private class_2561 customName;

    protected class_1297(class_1299<?> type, class_638 world) {
        this.type = type;
        this.world = world;
    }

    /** Entity.tick: one game tick; the world has already aged the entity, as the game does. */
    public void method_5773() {
    }

    /** Entity.damage: plain entities take no damage. */
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public void setPosition(class_243 pos) {
        this.pos = pos;
    }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void setCustomName(class_2561 name) {
        this.customName = name;
    }

    public void setInsideWall(boolean insideWall) {
        this.insideWall = insideWall;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public class_243 method_19538() {
        return pos;
    }

    /**
     * Eye height here is fixed by the entity type; in Minecraft it follows the entity's current
     * pose.
     */
    public final class_243 method_33571() {
        return pos.method_1019(new class_243(0, type.eyeHeight, 0));
    }

    /** The game's rotation vector: yaw 0 looks toward +Z, yaw 90 toward -X, positive pitch looks down. */
    public class_243 method_5828(float tickDelta) {
        double f = Math.toRadians(pitch);
        double g = Math.toRadians(-yaw);
        return new class_243(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public boolean method_24828() {
        return onGround;
    }

    public boolean method_5757() {
        return insideWall;
    }

    public String method_5845() {
        return uuid;
    }

    public int method_5628() {
        return id;
    }

    public final class_238 method_5829() {
        double w = type.width / 2;
        return new class_238(pos.field_1352 - w, pos.field_1351, pos.field_1350 - w,
                pos.field_1352 + w, pos.field_1351 + type.height, pos.field_1350 + w);
    }

    public boolean method_7325() {
        return false;
    }

    public boolean method_5805() {
        return alive;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public boolean method_16914() {
        return customName != null;
    }

    public class_2561 method_5797() {
        return customName;
    }
}
