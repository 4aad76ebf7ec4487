package net.minecraft;

/**
 * Stand-in for Minecraft's PersistentProjectileEntity (an arrow). Each tick it moves by its
 * velocity, which then takes drag 0.99 and 0.05 of gravity; a solid block stops it there, on the
 * ground, and a living entity other than its owner takes damage and the arrow is removed.
 */
public class class_1665 extends class_1297 {
    public static final class_1299<class_1665> TYPE = new class_1299<>("Arrow", 0.5f, 0.5f, 0.13f);

    public class_1666 field_7572 = class_1666.field_7592;
    private final class_1297 owner;
    private class_243 velocity = new class_243(0, 0, 0);

    public class_1665(class_638 world, class_1297 owner) {
        super(TYPE, world);
        this.owner = owner;
    }

    public void setVelocity(class_243 velocity) {
        this.velocity = velocity;
    }

    public class_1297 method_24921() {
        return owner;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (onGround || !alive) return;
        class_243 end = pos.method_1019(velocity);
        class_3965 blockHit = world.method_17742(new class_3959(pos, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        if (blockHit.method_17783() != class_239.class_240.field_1333) end = blockHit.method_17784();
        class_1309 target = null;
        double nearest = Double.MAX_VALUE;
        for (class_1309 living : world.method_8390(class_1309.class, new class_238(pos, end).method_1014(1.0), e -> e != owner && e.method_5805())) {
            var hit = living.method_5829().method_992(pos, end);
            double distance = hit.isPresent() ? pos.method_1025(hit.get()) : Double.MAX_VALUE;
            if (distance < nearest) {
                nearest = distance;
                target = living;
            }
        }
        if (target != null) {
            double speed = Math.sqrt(velocity.method_1025(new class_243(0, 0, 0)));
            // Damage is ceil(speed × 2) with no critical bonus here, unlike the game, whose
            // critical arrows add a random extra amount.
            target.method_5643(new class_1282(this), (float) Math.ceil(speed * 2.0));
            alive = false;
            world.removeEntity(this);
            return;
        }
        pos = end;
        if (blockHit.method_17783() != class_239.class_240.field_1333) {
            onGround = true;
            velocity = new class_243(0, 0, 0);
            return;
        }
        // Drag is always 0.99 in this stub, unlike the game, which uses a water drag of 0.6 while
        // the arrow is in water.
        velocity = new class_243(velocity.field_1352 * 0.99, velocity.field_1351 * 0.99 - 0.05, velocity.field_1350 * 0.99);
    }

    /** PersistentProjectileEntity.PickupPermission. */
    public enum class_1666 {
        field_7592,
        field_7593,
        field_7594
    }
}
