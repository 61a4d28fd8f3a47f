/*
 * Passes volumes computed by class_1140 through SoundControlClient.applyConfiguredVolume, keyed by
 * the class_1113 sound, at two points: the value method_4853 returns and the method_43222 result
 * inside method_4854.
 */
package com.evnevio.mixin;

import com.evnevio.SoundControlClient;

import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1140.class)
public abstract class SoundSystemMixin {
    /**
     * Mixin binds this stub to the target's own method_43222, so the AssertionError body is never
     * the code that runs.
     */
    @Shadow
    private float method_43222(float volume, class_3419 category) {
        throw new AssertionError();
    }

    /**
     * Replaces every value method_4853 returns with the adjusted one.
     */
    @Inject(method = "method_4853(Lnet/minecraft/class_1113;)F", at = @At("RETURN"), cancellable = true)
    private void soundcontrol$applyPerSoundMultiplier(class_1113 sound, CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue(SoundControlClient.applyConfiguredVolume(sound, cir.getReturnValue()));
    }

    /**
     * The trailing sound parameter is method_4854's own argument, which Mixin appends after the
     * redirected call's receiver and arguments.
     */
    @Redirect(
        method = "method_4854(Lnet/minecraft/class_1113;)Lnet/minecraft/class_1140$class_11518;",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_1140;method_43222(FLnet/minecraft/class_3419;)F"
        )
    )
    private float soundcontrol$applyPerSoundMultiplierOnPlay(
        class_1140 soundSystem,
        float volume,
        class_3419 category,
        class_1113 sound
    ) {
        // Runs the original computation first, so the configured adjustment applies to its result,
        // matching the method_4853 path.
        float adjustedVolume = method_43222(volume, category);
        return SoundControlClient.applyConfiguredVolume(sound, adjustedVolume);
    }
}
