package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's ChargedProjectilesComponent: the projectiles a crossbow holds. */
public class class_9278 {
    private final List<class_1799> projectiles;

    public class_9278(List<class_1799> projectiles) {
        this.projectiles = List.copyOf(projectiles);
    }

    public boolean method_57442() {
        return projectiles.isEmpty();
    }
}
