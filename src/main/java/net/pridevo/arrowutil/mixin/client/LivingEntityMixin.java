/*
 * Hooks the return of class_1309's damage. Hits whose method_5526() source is a class_1665 with
 * method_24921() equal to client.field_1724 are forwarded to YouHitItFeature.onEntityHit along
 * with the requested amount.
 */
package net.pridevo.arrowutil.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_310;
import net.pridevo.arrowutil.client.feature.YouHitItFeature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1309.class)
public class LivingEntityMixin {

    @Inject(method = "damage", at = @At("RETURN"))
    private void arrowutil$onDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // The return value is not checked: on the client damage always returns false, as the
        // server applies it.
        
        class_1297 attacker = source.method_5526();
        if (attacker instanceof class_1665 arrow) {
            // The cast through Object lets the mixin treat itself as the target class instance;
            // the compiler would reject a direct cast because the mixin class does not extend it.
            class_1309 target = (class_1309) (Object) this;
            class_310 client = class_310.method_1551();
            
            // onEntityHit repeats this owner check and also checks the config flag, which is
            // tested only there.
            if (client.field_1724 != null && arrow.method_24921() != null && arrow.method_24921().equals(client.field_1724)) {
                YouHitItFeature.onEntityHit(target, arrow, amount);
            }
        }
    }
}
