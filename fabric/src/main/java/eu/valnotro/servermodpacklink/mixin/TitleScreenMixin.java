/*
 * Adds one configured join-server button to a title screen, hides or replaces the stock
 * singleplayer, multiplayer and realms buttons as the config says, and shows a live status line
 * for that server. The hook at the tail of method_25426 finds stock buttons by their label's
 * translation key, creates the join button, lays out the menu and starts the first ping. The tick
 * hook starts a new ping every 15 seconds once none is pending. Ping results are posted back
 * through the client's executor and turned into status and detail text, which the render hook
 * draws near the button after re-running the layout each frame.
 */
package eu.valnotro.servermodpacklink.mixin;

import eu.valnotro.servermodpacklink.ServerModpackLinkClient;
import eu.valnotro.servermodpacklink.ServerModpackLinkConfig;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_12239;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_644;
import net.minecraft.class_7919;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Extends class_437 only to reach inherited fields; below, field_22789 and field_22790 serve as
 * the screen's width and height for centring and for the footer limit.
 */
@Mixin(class_442.class)
public abstract class TitleScreenMixin extends class_437 {
    /**
     * Measured from the start of a ping, not its end. Tick starts the next ping only once this
     * much time has passed and no ping is pending.
     */
    @Unique
    private static final long SERVERMODPACKLINK_PING_INTERVAL_MS = 15_000L;

    @Unique
    private static final int SERVERMODPACKLINK_WIDGET_SPACING = 4;

    /**
     * Stock buttons are found by the translation key of their label rather than by position, so
     * lookups still work when other code moves them.
     */
    @Unique
    private static final String SERVERMODPACKLINK_SINGLEPLAYER_KEY = "menu.singleplayer";

    @Unique
    private static final String SERVERMODPACKLINK_MULTIPLAYER_KEY = "menu.multiplayer";

    @Unique
    private static final String SERVERMODPACKLINK_REALMS_KEY = "menu.online";

    /**
     * Label key of an extra menu button. When that button sits in a visible row, the join button
     * takes that row's slot and the button moves down one row.
     */
    @Unique
    private static final String SERVERMODPACKLINK_MOD_MENU_KEY = "modmenu.title";

    /**
     * Vertical pitch of the re-stacked rows: room for a 20-high button plus 4 pixels of gap.
     */
    @Unique
    private static final int SERVERMODPACKLINK_ROW_HEIGHT = 24;

    /**
     * Two Y values count as the same row when they differ by at most this; for example 120 and 122
     * match, but 120 and 123 do not.
     */
    @Unique
    private static final int SERVERMODPACKLINK_ROW_TOLERANCE = 2;

    /**
     * Pixels kept clear at the bottom of the screen. Widgets reaching below this line are neither
     * managed nor attached, and the laid-out stack is shifted up to stay above it.
     */
    @Unique
    private static final int SERVERMODPACKLINK_FOOTER_RESERVED_SPACE = 22;

    @Unique
    private static final int SERVERMODPACKLINK_STATUS_GAP = 6;

    /**
     * Null until the setup hook runs. The layout and render paths return early while it is null.
     */
    @Unique
    private class_4185 serverModpackLink$joinButton;

    /**
     * Null before the first ping and after the cancel hook. At most one pinger exists, because
     * requestPing cancels the old one first.
     */
    @Unique
    private class_644 serverModpackLink$pinger;

    /**
     * Target that the current ping fills in. It is replaced on each ping and read by
     * handlePingResult once the ping completes.
     */
    @Unique
    private class_642 serverModpackLink$serverInfo;

    @Unique
    private class_2561 serverModpackLink$statusText = class_2561.method_43470("Checking server...")
        .method_27692(class_124.field_1054);

    /**
     * An empty text here means no second line: render draws one line and reserves only one line of
     * height.
     */
    @Unique
    private class_2561 serverModpackLink$detailText = class_2561.method_43473();

    /**
     * Compared against class_156.method_658 in tick. Long.MAX_VALUE means "never", which is how an
     * invalid address turns off pinging.
     */
    @Unique
    private long serverModpackLink$nextPingAt;

    /**
     * Set just before a ping starts and cleared by the result callback or by a failed start, so
     * tick never overlaps two pings.
     */
    @Unique
    private boolean serverModpackLink$pingInFlight;

    /**
     * Y of the replaced multiplayer button, so widgets beside it can follow the join button.
     * Integer.MIN_VALUE means there is no such anchor, and matchesRow never matches that value.
     */
    @Unique
    private int serverModpackLink$joinAnchorY = Integer.MIN_VALUE;

    protected TitleScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void serverModpackLink$addJoinButton(final CallbackInfo info) {
        final ServerModpackLinkConfig config = ServerModpackLinkClient.getConfig();
        final class_339 singleplayerButton = this.serverModpackLink$findTitleButton(SERVERMODPACKLINK_SINGLEPLAYER_KEY);
        final class_339 multiplayerButton = this.serverModpackLink$findTitleButton(SERVERMODPACKLINK_MULTIPLAYER_KEY);
        final class_339 realmsButton = this.serverModpackLink$findTitleButton(SERVERMODPACKLINK_REALMS_KEY);
        // Defaults when the multiplayer button is not replaced. For example, on an 854x480 screen
        // the button is 200x20 at x=327, y=216.
        int buttonX = this.field_22789 / 2 - 100;
        int buttonY = this.field_22790 / 4 + 96;
        int buttonWidth = 200;
        int buttonHeight = 20;
        // Reset before deciding, so an anchor left over from an earlier run of this hook cannot
        // leak into this layout.
        this.serverModpackLink$joinAnchorY = Integer.MIN_VALUE;

        if (config.hideSingleplayerButton()) {
            this.serverModpackLink$hideWidget(singleplayerButton);
        }

        if (config.hideRealmsButton()) {
            this.serverModpackLink$hideWidget(realmsButton);
        }

        // Geometry is copied before the multiplayer button is hidden, so the join button takes its
        // exact slot and size.
        if (config.replaceMultiplayerButton() && multiplayerButton != null) {
            buttonX = multiplayerButton.method_46426();
            buttonY = multiplayerButton.method_46427();
            buttonWidth = multiplayerButton.method_25368();
            buttonHeight = multiplayerButton.method_25364();
            this.serverModpackLink$joinAnchorY = multiplayerButton.method_46427();
        }

        // hideWidget ignores null, so a missing multiplayer button is not an error here.
        if (config.hideMultiplayerButton() || config.replaceMultiplayerButton()) {
            this.serverModpackLink$hideWidget(multiplayerButton);
        }

        // The click handler captures this config instance, so a click uses the settings read at
        // setup and not any later reload.
        this.serverModpackLink$joinButton = this.method_37063(
            class_4185.method_46430(
                class_2561.method_43470(config.buttonLabel()),
                button -> this.serverModpackLink$joinServer(config)
            ).method_46434(buttonX, buttonY, buttonWidth, buttonHeight).method_46431()
        );

        this.serverModpackLink$joinButton.method_47400(class_7919.method_47407(class_2561.method_43470(config.serverAddress())));
        // The layout runs before the address check, so the button is still placed, but disabled,
        // when the address is invalid.
        this.serverModpackLink$layoutTitleButtons();

        // When class_639.method_36224 rejects the address, the button is disabled and nextPingAt
        // is set to the maximum so tick never pings. The early return skips the initial ping.
        if (!class_639.method_36224(config.serverAddress())) {
            this.serverModpackLink$joinButton.field_22763 = false;
            this.serverModpackLink$statusText = class_2561.method_43470("Invalid server address")
                .method_27692(class_124.field_1061);
            this.serverModpackLink$detailText = class_2561.method_43470(config.serverAddress())
                .method_27692(class_124.field_1080);
            this.serverModpackLink$nextPingAt = Long.MAX_VALUE;
            return;
        }

        this.serverModpackLink$requestPing(config);
    }

    @Inject(method = "method_25393", at = @At("TAIL"))
    private void serverModpackLink$tickStatus(final CallbackInfo info) {
        // Null before any ping and after cancellation, hence the guard.
        if (this.serverModpackLink$pinger != null) {
            this.serverModpackLink$pinger.method_3000();
        }

        // For example, a ping started at time T with its result already in triggers the next ping
        // on the first tick at or after T+15000.
        if (!this.serverModpackLink$pingInFlight && class_156.method_658() >= this.serverModpackLink$nextPingAt) {
            this.serverModpackLink$requestPing(ServerModpackLinkClient.getConfig());
        }
    }

    /**
     * Cancellable is required for setReturnValue. The hooked method then returns false without
     * running its body whenever the realms button is configured hidden.
     */
    @Inject(method = "method_2253", at = @At("HEAD"), cancellable = true)
    private void serverModpackLink$hideRealmsNotifications(
        final CallbackInfoReturnable<Boolean> cir
    ) {
        if (ServerModpackLinkClient.getConfig().hideRealmsButton()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void serverModpackLink$renderStatus(
        final class_332 context,
        final int mouseX,
        final int mouseY,
        final float delta,
        final CallbackInfo info
    ) {
        // Render can arrive before setup has created the button.
        if (this.serverModpackLink$joinButton == null) {
            return;
        }

        // Re-applied on every frame, not only at setup, so the stacking follows the widgets'
        // current visibility and positions.
        this.serverModpackLink$layoutTitleButtons();

        // One line of field_2000 height, or two lines plus 3 pixels when there is detail text.
        // With a height of 9 that gives 9 or 21.
        final int statusHeight = this.serverModpackLink$detailText.getString().isBlank()
            ? this.field_22793.field_2000
            : this.field_22793.field_2000 * 2 + 3;
        // Status text normally starts 6 pixels below the join button's bottom edge.
        int statusY = this.serverModpackLink$joinButton.method_46427() + this.serverModpackLink$joinButton.method_25364()
            + SERVERMODPACKLINK_STATUS_GAP;
        final int maxStatusY = this.field_22790 - SERVERMODPACKLINK_FOOTER_RESERVED_SPACE - statusHeight;

        // Not enough room below the button: draw the status above it instead
        if (statusY > maxStatusY) {
            // For example, with a screen height of 480, a button at y=440 of height 20 and
            // statusHeight 21: statusY is 466, the maximum is 480-22-21=437, so the text moves to
            // 440-21-6=413.
            statusY = this.serverModpackLink$joinButton.method_46427() - statusHeight - SERVERMODPACKLINK_STATUS_GAP;
        }

        // The x passed is the screen's centre column. The text colour comes from the formatting
        // set on statusText.
        context.method_27534(
            this.field_22793,
            this.serverModpackLink$statusText,
            this.field_22789 / 2,
            statusY,
            0xFFFFFFFF
        );

        if (!this.serverModpackLink$detailText.getString().isBlank()) {
            context.method_27534(
                this.field_22793,
                this.serverModpackLink$detailText,
                this.field_22789 / 2,
                statusY + 12,
                0xFFA0A0A0
            );
        }
    }

    /**
     * Runs at the head of method_25432. Nulling the field afterwards stops tick from using the
     * cancelled pinger.
     */
    @Inject(method = "method_25432", at = @At("HEAD"))
    private void serverModpackLink$cancelPing(final CallbackInfo info) {
        if (this.serverModpackLink$pinger != null) {
            this.serverModpackLink$pinger.method_3004();
            this.serverModpackLink$pinger = null;
        }
    }

    @Unique
    private void serverModpackLink$joinServer(final ServerModpackLinkConfig config) {
        // field_22787 is the client reference that the connect call needs. Without it the click
        // does nothing.
        if (this.field_22787 == null) {
            return;
        }

        // Marked before connecting, so the flag is already set if the connection drops.
        ServerModpackLinkClient.markReturnToTitleAfterDisconnect();
        final class_639 address = class_639.method_2950(config.serverAddress());
        // A fresh class_642 separate from the ping target, so a ping result still arriving cannot
        // write into the object used for joining.
        final class_642 serverInfo = new class_642(
            config.serverName(),
            config.serverAddress(),
            class_642.class_8678.field_45611
        );

        class_412.method_36877(
            this,
            this.field_22787,
            address,
            serverInfo,
            false,
            null
        );
    }

    @Unique
    private void serverModpackLink$requestPing(final ServerModpackLinkConfig config) {
        // Without a client there is no executor to post the result to, so no ping starts and
        // pingInFlight stays false.
        if (this.field_22787 == null) {
            return;
        }

        // Cancelling the previous pinger keeps at most one ping alive. Its callback may still
        // arrive, but it reads the new serverInfo.
        if (this.serverModpackLink$pinger != null) {
            this.serverModpackLink$pinger.method_3004();
        }

        this.serverModpackLink$pinger = new class_644();
        this.serverModpackLink$serverInfo = new class_642(
            config.serverName(),
            config.serverAddress(),
            class_642.class_8678.field_45611
        );
        // Set before the call, because both catch branches must be able to clear it again when the
        // start fails synchronously.
        this.serverModpackLink$pingInFlight = true;
        // The next eligible time is fixed at the start, so a slow reply does not push the
        // 15-second cadence back.
        this.serverModpackLink$nextPingAt = class_156.method_658() + SERVERMODPACKLINK_PING_INTERVAL_MS;
        this.serverModpackLink$statusText = class_2561.method_43470("Checking server...")
            .method_27692(class_124.field_1054);
        this.serverModpackLink$detailText = class_2561.method_43470(config.serverAddress())
            .method_27692(class_124.field_1080);

        // Captured in a local so the completion lambda does not read field_22787 later. The result
        // handler is posted through execute rather than run on the pinger's callback thread.
        final class_310 minecraftClient = this.field_22787;

        try {
            this.serverModpackLink$pinger.method_3003(
                this.serverModpackLink$serverInfo,
                () -> {
                },
                () -> minecraftClient.execute(this::serverModpackLink$handlePingResult),
                class_12239.method_75867(false)
            );
        } catch (final UnknownHostException exception) {
            // A failed lookup is shown to the user but not logged. Clearing pingInFlight lets tick
            // retry once nextPingAt passes.
            this.serverModpackLink$pingInFlight = false;
            this.serverModpackLink$statusText = class_2561.method_43470("Server lookup failed")
                .method_27692(class_124.field_1061);
            this.serverModpackLink$detailText = class_2561.method_43470(config.serverAddress())
                .method_27692(class_124.field_1080);
        } catch (final Exception exception) {
            // Other start failures are logged. The detail line shows the exception message, or the
            // address when the message is null.
            this.serverModpackLink$pingInFlight = false;
            this.serverModpackLink$statusText = class_2561.method_43470("Server status unavailable")
                .method_27692(class_124.field_1061);
            this.serverModpackLink$detailText = class_2561.method_43470(
                exception.getMessage() == null ? config.serverAddress() : exception.getMessage()
            ).method_27692(class_124.field_1080);
            ServerModpackLinkClient.LOGGER.warn("Failed to ping {}", config.serverAddress(), exception);
        }
    }

    @Unique
    private void serverModpackLink$handlePingResult() {
        // Cleared first, so every outcome below allows the next scheduled ping.
        this.serverModpackLink$pingInFlight = false;

        // Guards a result arriving with no ping target set.
        if (this.serverModpackLink$serverInfo == null) {
            this.serverModpackLink$statusText = class_2561.method_43470("Server status unavailable")
                .method_27692(class_124.field_1061);
            this.serverModpackLink$detailText = class_2561.method_43473();
            return;
        }

        // Counts as online when either field_41861 is set or field_3758 holds a non-negative
        // value. field_3758 is the number shown with the " ms" suffix below.
        final boolean online = this.serverModpackLink$serverInfo.field_41861 != null
            || this.serverModpackLink$serverInfo.field_3758 >= 0L;

        if (!online) {
            this.serverModpackLink$statusText = class_2561.method_43470("Offline")
                .method_27692(class_124.field_1061);
            // Detail prefers field_3757 when set, otherwise field_3761 as plain text. The same
            // choice is made for the online case.
            this.serverModpackLink$detailText = this.serverModpackLink$serverInfo.field_3757 == null
                ? class_2561.method_43470(this.serverModpackLink$serverInfo.field_3761).method_27692(class_124.field_1080)
                : this.serverModpackLink$serverInfo.field_3757.method_27661().method_27692(class_124.field_1080);
            return;
        }

        // For example, this builds "Online • <field_3753 text> • 42 ms". Each part is dropped when
        // its field is blank or negative.
        final StringBuilder summary = new StringBuilder("Online");
        if (this.serverModpackLink$serverInfo.field_3753 != null
            && !this.serverModpackLink$serverInfo.field_3753.getString().isBlank()) {
            summary.append(" • ").append(this.serverModpackLink$serverInfo.field_3753.getString());
        }
        if (this.serverModpackLink$serverInfo.field_3758 >= 0L) {
            summary.append(" • ").append(this.serverModpackLink$serverInfo.field_3758).append(" ms");
        }

        this.serverModpackLink$statusText = class_2561.method_43470(summary.toString())
            .method_27692(class_124.field_1060);
        this.serverModpackLink$detailText = this.serverModpackLink$serverInfo.field_3757 == null
            ? class_2561.method_43470(this.serverModpackLink$serverInfo.field_3761).method_27692(class_124.field_1080)
            : this.serverModpackLink$serverInfo.field_3757.method_27661().method_27692(class_124.field_1080);
    }

    // Re-stacks the centred menu rows and slots the join button in between them
    @Unique
    private void serverModpackLink$layoutTitleButtons() {
        // Managed widgets are large buttons centred in the menu column. They are grouped into
        // rows, re-stacked from the top with the join button inserted, and then the other widgets
        // sharing those rows are moved along.
        if (this.serverModpackLink$joinButton == null) {
            return;
        }

        final List<class_339> managedWidgets = new ArrayList<>();
        // The minimum covers hidden managed buttons too, so the new stack starts where the topmost
        // stock button was, even if that button is hidden.
        int anchorY = Integer.MAX_VALUE;
        class_339 modMenuButton = null;

        for (final class_364 child : this.method_25396()) {
            if (!(child instanceof final class_339 widget) || !this.serverModpackLink$isManagedTitleWidget(widget)) {
                continue;
            }

            managedWidgets.add(widget);
            anchorY = Math.min(anchorY, widget.method_46427());
            if (SERVERMODPACKLINK_MOD_MENU_KEY.equals(this.serverModpackLink$getTranslationKey(widget.method_25369()))) {
                modMenuButton = widget;
            }
        }

        if (managedWidgets.isEmpty()) {
            return;
        }

        // Sorting by Y and then X is required by collectVisibleRows, which only compares each
        // widget with the current row's first Y.
        managedWidgets.sort(
            Comparator.comparingInt(class_339::method_46427)
                .thenComparingInt(class_339::method_46426)
        );

        final List<List<class_339>> visibleRows = this.serverModpackLink$collectVisibleRows(managedWidgets);
        if (visibleRows.isEmpty()) {
            return;
        }

        // Original row Ys are recorded before anything moves. Attached widgets are matched against
        // these values, not the new positions.
        final List<Integer> originalRowYs = new ArrayList<>(visibleRows.size());
        for (final List<class_339> row : visibleRows) {
            originalRowYs.add(row.get(0).method_46427());
        }

        final List<class_339> attachedJoinWidgets = new ArrayList<>();
        // Collected before the rows move, because attachment depends on the widgets' positions
        // before the move.
        final List<class_339> attachedWidgets = this.serverModpackLink$collectAttachedTitleWidgets(originalRowYs);

        int joinRowY = Integer.MIN_VALUE;
        int nextRowY = anchorY;
        final int modMenuRowIndex = this.serverModpackLink$findRowIndex(visibleRows, modMenuButton);
        final int joinInsertRowIndex = this.serverModpackLink$findJoinInsertRowIndex(visibleRows, modMenuRowIndex);
        final List<Integer> laidOutRowYs = new ArrayList<>(visibleRows.size());

        // For example, with anchorY 120, three visible rows and an insert index of 1: row 0 goes
        // to 120, the join button to 144, row 1 to 168 and row 2 to 192.
        for (int rowIndex = 0; rowIndex < visibleRows.size(); rowIndex++) {
            if (rowIndex == joinInsertRowIndex) {
                joinRowY = nextRowY;
                nextRowY += SERVERMODPACKLINK_ROW_HEIGHT;
            }

            laidOutRowYs.add(nextRowY);
            for (final class_339 widget : visibleRows.get(rowIndex)) {
                widget.method_46419(nextRowY);
            }
            nextRowY += SERVERMODPACKLINK_ROW_HEIGHT;
        }

        // Insert index equal to the row count: the loop never reached it, so the join button goes
        // just below the last row.
        if (joinRowY == Integer.MIN_VALUE) {
            joinRowY = nextRowY;
        }

        final int buttonWidth = this.serverModpackLink$joinButton.method_25368();
        // Centred on the screen whatever its width. For example, a 200-wide button on an 854-wide
        // screen gets x=327.
        final int buttonX = this.field_22789 / 2 - buttonWidth / 2;

        this.serverModpackLink$joinButton.method_46421(buttonX);
        this.serverModpackLink$joinButton.method_46419(joinRowY);

        for (final class_339 widget : attachedWidgets) {
            final int originalY = widget.method_46427();

            // Widgets that sat beside the replaced multiplayer button follow the join button. They
            // are kept apart so the footer shift can move them too.
            if (this.serverModpackLink$matchesRow(originalY, this.serverModpackLink$joinAnchorY)) {
                widget.method_46419(joinRowY);
                attachedJoinWidgets.add(widget);
                continue;
            }

            final int rowIndex = this.serverModpackLink$findRowIndexForY(originalRowYs, originalY);
            if (rowIndex < 0) {
                continue;
            }

            widget.method_46419(laidOutRowYs.get(rowIndex));
            // Attached widgets are added to their row, so the footer shift moves them along with
            // it.
            visibleRows.get(rowIndex).add(widget);
        }

        this.serverModpackLink$shiftLayoutAboveFooter(visibleRows, attachedJoinWidgets);
    }

    @Unique
    private int serverModpackLink$findJoinInsertRowIndex(
        final List<List<class_339>> visibleRows,
        final int modMenuRowIndex
    ) {
        // A visible extra-menu-button row takes precedence. Without one and without an anchor, the
        // join button is appended. Otherwise it goes before the first row at or below the anchor
        // minus the 2-pixel tolerance, or at the end.
        if (modMenuRowIndex >= 0) {
            return modMenuRowIndex;
        }

        if (this.serverModpackLink$joinAnchorY == Integer.MIN_VALUE) {
            return visibleRows.size();
        }

        for (int rowIndex = 0; rowIndex < visibleRows.size(); rowIndex++) {
            final List<class_339> row = visibleRows.get(rowIndex);
            if (row.isEmpty()) {
                continue;
            }

            if (row.get(0).method_46427() >= this.serverModpackLink$joinAnchorY - SERVERMODPACKLINK_ROW_TOLERANCE) {
                return rowIndex;
            }
        }

        return visibleRows.size();
    }

    @Unique
    private void serverModpackLink$shiftLayoutAboveFooter(
        final List<List<class_339>> visibleRows,
        final List<class_339> attachedJoinWidgets
    ) {
        // The lowest bottom edge (method_55443) across rows, attached join-row widgets and the
        // visible join button decides the shift.
        int lowestBottom = Integer.MIN_VALUE;

        for (final List<class_339> row : visibleRows) {
            for (final class_339 widget : row) {
                lowestBottom = Math.max(lowestBottom, widget.method_55443());
            }
        }

        for (final class_339 widget : attachedJoinWidgets) {
            lowestBottom = Math.max(lowestBottom, widget.method_55443());
        }

        if (this.serverModpackLink$joinButton != null && this.serverModpackLink$joinButton.field_22764) {
            lowestBottom = Math.max(lowestBottom, this.serverModpackLink$joinButton.method_55443());
        }

        final int maxAllowedBottom = this.field_22790 - SERVERMODPACKLINK_FOOTER_RESERVED_SPACE;
        // For example, with a screen height of 480 and a lowest bottom of 470: the limit is 458,
        // so everything moves up by 12.
        final int shiftY = maxAllowedBottom - lowestBottom;

        // Only ever shifts up. A layout already clear of the footer is left where it is.
        if (shiftY >= 0) {
            return;
        }

        for (final List<class_339> row : visibleRows) {
            for (final class_339 widget : row) {
                widget.method_46419(widget.method_46427() + shiftY);
            }
        }

        if (this.serverModpackLink$joinButton != null && this.serverModpackLink$joinButton.field_22764) {
            this.serverModpackLink$joinButton.method_46419(this.serverModpackLink$joinButton.method_46427() + shiftY);
        }

        for (final class_339 widget : attachedJoinWidgets) {
            widget.method_46419(widget.method_46427() + shiftY);
        }
    }

    @Unique
    private List<List<class_339>> serverModpackLink$collectVisibleRows(final List<class_339> widgets) {
        final List<List<class_339>> rows = new ArrayList<>();
        List<class_339> currentRow = null;
        int currentRowY = Integer.MIN_VALUE;

        for (final class_339 widget : widgets) {
            if (!widget.field_22764) {
                continue;
            }

            if (currentRow == null || Math.abs(widget.method_46427() - currentRowY) > SERVERMODPACKLINK_ROW_TOLERANCE) {
                currentRow = new ArrayList<>();
                rows.add(currentRow);
                currentRowY = widget.method_46427();
            }

            currentRow.add(widget);
        }

        return rows;
    }

    @Unique
    private int serverModpackLink$findRowIndex(
        final List<List<class_339>> rows,
        final class_339 target
    ) {
        // Hidden widgets are never in any row, so they are reported as absent right away.
        if (target == null || !target.field_22764) {
            return -1;
        }

        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
            if (rows.get(rowIndex).contains(target)) {
                return rowIndex;
            }
        }

        return -1;
    }

    @Unique
    private int serverModpackLink$findRowIndexForY(
        final List<Integer> rowYs,
        final int targetY
    ) {
        // Returns the first row within tolerance, or -1 when the Y matches none.
        for (int rowIndex = 0; rowIndex < rowYs.size(); rowIndex++) {
            if (this.serverModpackLink$matchesRow(rowYs.get(rowIndex), targetY)) {
                return rowIndex;
            }
        }

        return -1;
    }

    @Unique
    private List<class_339> serverModpackLink$collectAttachedTitleWidgets(final List<Integer> rowYs) {
        final List<class_339> widgets = new ArrayList<>();

        for (final class_364 child : this.method_25396()) {
            if (!(child instanceof final class_339 widget)) {
                continue;
            }

            // Attached widgets are visible, not managed and not the join button, lie within 280
            // pixels of centre and above the footer, and share a Y with an original row or with
            // the join anchor.
            if (widget != this.serverModpackLink$joinButton
                && widget.field_22764
                && !this.serverModpackLink$isManagedTitleWidget(widget)
                && this.serverModpackLink$isAttachableTitleWidget(widget)
                && (
                    this.serverModpackLink$matchesRow(widget.method_46427(), this.serverModpackLink$joinAnchorY)
                        || this.serverModpackLink$findRowIndexForY(rowYs, widget.method_46427()) >= 0
                )
            ) {
                widgets.add(widget);
            }
        }

        return widgets;
    }

    @Unique
    private boolean serverModpackLink$isManagedTitleWidget(final class_339 widget) {
        // The join button is excluded, so it is never grouped as a row and placed twice.
        if (widget == this.serverModpackLink$joinButton) {
            return false;
        }

        final int centerX = this.field_22789 / 2;
        final int widgetCenterX = widget.method_46426() + widget.method_25368() / 2;
        // A widget is managed when it is at least 88 wide, overlaps the central 220-pixel band,
        // has its centre within 80 of the screen centre and stays above the footer. For example,
        // on an 854-wide screen a 98-wide button at x=329 has its centre at 378, 49 from 427, so
        // it qualifies.
        final boolean isMainRowButton = widget.method_25368() >= 88;
        final boolean overlapsCenterColumn = widget.method_55442() > centerX - 110 && widget.method_46426() < centerX + 110;
        final boolean withinTitleArea = widget.method_55443() <= this.field_22790 - SERVERMODPACKLINK_FOOTER_RESERVED_SPACE;

        return isMainRowButton
            && overlapsCenterColumn
            && Math.abs(widgetCenterX - centerX) <= 80
            && withinTitleArea;
    }

    @Unique
    private boolean serverModpackLink$isAttachableTitleWidget(final class_339 widget) {
        final int centerX = this.field_22789 / 2;
        // A wider band than for managed widgets, so smaller side buttons next to menu rows still
        // count.
        final boolean nearMenuColumns = widget.method_55442() > centerX - 280 && widget.method_46426() < centerX + 280;
        final boolean withinTitleArea = widget.method_55443() <= this.field_22790 - SERVERMODPACKLINK_FOOTER_RESERVED_SPACE;

        return nearMenuColumns && withinTitleArea;
    }

    @Unique
    private boolean serverModpackLink$matchesRow(final int firstY, final int secondY) {
        // Only the second argument is checked for the sentinel; callers pass joinAnchorY there so
        // "no anchor" never matches a row.
        return secondY != Integer.MIN_VALUE
            && Math.abs(firstY - secondY) <= SERVERMODPACKLINK_ROW_TOLERANCE;
    }

    @Unique
    private class_339 serverModpackLink$findTitleButton(final String translationKey) {
        // Returns the first child whose label has the key, or null when none does. Callers must
        // handle null.
        for (final class_364 child : this.method_25396()) {
            if (child instanceof final class_339 widget
                && translationKey.equals(this.serverModpackLink$getTranslationKey(widget.method_25369()))) {
                return widget;
            }
        }

        return null;
    }

    @Unique
    private String serverModpackLink$getTranslationKey(final class_2561 text) {
        // Null for labels whose content is not a class_2588. Callers compare via the key
        // constant's equals, so null never matches.
        return text.method_10851() instanceof final class_2588 translatable
            ? translatable.method_11022()
            : null;
    }

    @Unique
    private void serverModpackLink$hideWidget(final class_339 widget) {
        if (widget == null) {
            return;
        }

        // field_22764 is the flag the layout treats as visibility, and field_22763 is the same
        // flag cleared to disable the join button. Clearing both hides the widget and removes it
        // from the re-stacked rows.
        widget.field_22764 = false;
        widget.field_22763 = false;
    }
}
