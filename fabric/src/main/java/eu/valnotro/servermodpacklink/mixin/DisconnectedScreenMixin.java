/*
 * Mixin into class_419 that, at the start of method_25426, takes the one-shot flag from
 * ServerModpackLinkClient and, when it was set, replaces field_2456 with a new class_442 and
 * field_44551 with the static field_44550.
 */
package eu.valnotro.servermodpacklink.mixin;

import eu.valnotro.servermodpacklink.ServerModpackLinkClient;

import net.minecraft.class_2561;
import net.minecraft.class_419;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_419.class)
public abstract class DisconnectedScreenMixin {
    @Shadow
    @Final
    @Mutable
    private class_437 field_2456;

    @Shadow
    @Final
    @Mutable
    private class_2561 field_44551;

    @Shadow
    @Final
    private static class_2561 field_44550;

    /**
     * Injecting at HEAD swaps the fields before the rest of method_25426 runs.
     */
    @Inject(method = "method_25426", at = @At("HEAD"))
    private void serverModpackLink$returnToTitle(CallbackInfo info) {
        // consume clears the flag, so the swap happens once per mark, and later class_419 screens
        // keep their own values.
        if (!ServerModpackLinkClient.consumeReturnToTitleAfterDisconnect()) {
            return;
        }

        // Point the screen's back button at the title screen instead of the previous screen
        this.field_2456 = new class_442();
        this.field_44551 = field_44550;
    }
}
