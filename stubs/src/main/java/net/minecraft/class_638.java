/*
 * Holds blocks as bare positions, each a solid full cube, and entities in spawn order, with no
 * chunks, block states or fluids.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/** Stand-in for Minecraft's ClientWorld: a set of solid blocks and a list of entities. */
public class class_638 extends class_1937 {
    private final Set<class_2338> solidBlocks = new HashSet<>();
    private final List<class_1297> entities = new ArrayList<>();

    @Override
    public boolean method_8608() {
        return true;
    }

    public void setBlock(int x, int y, int z) {
        solidBlocks.add(new class_2338(x, y, z));
    }

    public void spawnEntity(class_1297 entity) {
        entities.add(entity);
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    /** Ages each entity, then ticks it, as the game's world does. */
    public void tickEntities() {
        for (class_1297 entity : new ArrayList<>(entities)) {
            entity.field_6012++;
            entity.method_5773();
        }
    }

    public Iterable<class_1297> method_18112() {
        return new ArrayList<>(entities);
    }

    public class_1297 method_8469(int id) {
        for (class_1297 entity : entities) {
            if (entity.method_5628() == id) return entity;
        }
        return null;
    }

    /** The first solid block the segment meets (BLOCK), or MISS at its end. */
    public class_3965 method_17742(class_3959 context) {
        // Only the context's two ends are read, so its shape and fluid modes have no effect,
        // unlike the game, which traces each block's own outline.
        class_243 start = context.getStart();
        class_243 end = context.getEnd();
        class_2338 from = class_2338.ofFloored(start);
        class_2338 to = class_2338.ofFloored(end);
        class_3965 nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (int x = Math.min(from.method_10263(), to.method_10263()); x <= Math.max(from.method_10263(), to.method_10263()); x++) {
            for (int y = Math.min(from.method_10264(), to.method_10264()); y <= Math.max(from.method_10264(), to.method_10264()); y++) {
                for (int z = Math.min(from.method_10260(), to.method_10260()); z <= Math.max(from.method_10260(), to.method_10260()); z++) {
                    class_2338 block = new class_2338(x, y, z);
                    if (!solidBlocks.contains(block)) continue;
                    var hit = new class_238(x, y, z, x + 1, y + 1, z + 1).method_992(start, end);
                    double distance = hit.isPresent() ? start.method_1025(hit.get()) : Double.MAX_VALUE;
                    if (distance < nearestDistance) {
                        nearestDistance = distance;
                        nearest = new class_3965(hit.get(), block, false);
                    }
                }
            }
        }
        return nearest != null ? nearest : new class_3965(end, to, true);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> entityClass, class_238 box, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entityClass.isInstance(entity) && entity.method_5829().intersects(box) && predicate.test(entityClass.cast(entity))) {
                result.add(entityClass.cast(entity));
            }
        }
        return result;
    }
}
