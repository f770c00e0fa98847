/*
 * Mixin into class_433 that, after method_20543 finishes, swaps its field_40792 button for a copy
 * while the return-to-title flag is set. The copy takes the old button's label, position and size.
 * The old button is kept, with field_22764 and field_22763 set to false. Clicking the copy clears
 * the flag and calls method_76795 with a new class_442.
 */
package eu.valnotro.servermodpacklink.mixin;

import eu.valnotro.servermodpacklink.ServerModpackLinkClient;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_433.class)
public abstract class GameMenuScreenMixin extends class_437 {
    @Shadow
    private class_4185 field_40792;

    protected GameMenuScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_20543", at = @At("TAIL"))
    private void serverModpackLink$replaceDisconnectButton(CallbackInfo info) {
        // shouldReturn does not clear the flag, so each rebuild replaces the button again; when
        // field_22787 or the button is null, the original is left alone.
        if (!ServerModpackLinkClient.shouldReturnToTitleAfterDisconnect() || this.field_22787 == null || this.field_40792 == null) {
            return;
        }

        // Hide the original exit button and put one in its place that leads to the title screen
        class_4185 originalExitButton = this.field_40792;
        originalExitButton.field_22764 = false;
        originalExitButton.field_22763 = false;

        // Storing the result back in field_40792 makes later code on this screen reach the
        // replacement.
        this.field_40792 = this.method_37063(class_4185.method_46430(originalExitButton.method_25369(), button -> {
            // Clearing first means class_419's injection finds the flag unset afterwards.
            ServerModpackLinkClient.clearReturnToTitleAfterDisconnect();
            this.field_22787.method_76795(new class_442(), false);
        }).method_46434(originalExitButton.method_46426(), originalExitButton.method_46427(), originalExitButton.method_25368(), originalExitButton.method_25364()).method_46431());
    }
}
