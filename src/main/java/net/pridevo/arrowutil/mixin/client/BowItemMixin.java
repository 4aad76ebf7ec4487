/*
 * Injects at the start of class_1753's onStoppedUsing. When the user is client.field_1724, it
 * passes the pull strength, and whether the stack equals the one from method_6047, to
 * LastShotFeature.recordShot.
 */
package net.pridevo.arrowutil.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1753;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.pridevo.arrowutil.client.feature.LastShotFeature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1753.class)
public abstract class BowItemMixin {

    @Inject(method = "onStoppedUsing", at = @At("HEAD"))
    private void arrowutil$onBowRelease(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks, CallbackInfo ci) {
        // Returns unless method_8608() is true for the world, so shots are recorded only on that
        // side.
        if (!world.method_8608()) return;
        
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        
        if (user instanceof class_1657 player && player.equals(client.field_1724)) {
            // Ticks held is the method_7935 total minus the ticks left, e.g. 100 and 90 give 10,
            // which method_7722 turns into a strength.
            int useTime = stack.method_7935(user) - remainingUseTicks;
            float strength = class_1753.method_7722(useTime);
            
            // Strengths of 0.1 or less are not recorded.
            if (strength > 0.1f) {
                boolean isMainHand = player.method_6047().equals(stack);
                LastShotFeature.recordShot(player, strength, isMainHand);
            }
        }
    }
}
