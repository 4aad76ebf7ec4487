/*
 * Runs at the head of every class_1665 tick and calls YouHitItFeature.onArrowShot on the tick
 * where field_6012 equals 1.
 */
package net.pridevo.arrowutil.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1665;
import net.pridevo.arrowutil.client.feature.YouHitItFeature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1665.class)
public class PersistentProjectileEntityMixin {

    @Inject(method = "tick", at = @At("HEAD"))
    private void arrowutil$onTick(CallbackInfo ci) {
        class_1665 arrow = (class_1665) (Object) this;
        
        // Check if arrow was just shot (first tick)
        if (arrow.field_6012 == 1) {
            // Because the test is exact equality, an arrow whose count never equals 1 on this side
            // is never registered.
            YouHitItFeature.onArrowShot(arrow);
        }
    }
}
