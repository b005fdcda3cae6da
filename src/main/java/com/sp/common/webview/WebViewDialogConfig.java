/*
 * Holds window size, placement, dimming and dismiss options for WebViewDialog; callers set them
 * with chainable setters and WebViewDialog.applyDialogConfig reads them through package-private
 * getters. Width and height can each be set in dp or as a screen ratio, and setting one form
 * clears the other. Landscape dp sizes override the portrait ones only while landscape and only
 * once set. The dismiss callback runs at most once per instance, even if the instance is shared.
 */
package com.sp.common.webview;

import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Configurable size and behavior for WebView dialogs.
 */
public class WebViewDialogConfig {

    public static final int SIZE_MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int SIZE_WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Marks a dp size as unset: it is neither positive nor a layout constant, so resolveWindowSize
     * moves on to the ratio.
     */
    public static final int SIZE_DEFAULT = Integer.MIN_VALUE;

    private int widthDp = SIZE_DEFAULT;
    private int heightDp = SIZE_DEFAULT;
    private int landscapeWidthDp = SIZE_DEFAULT;
    private int landscapeHeightDp = SIZE_DEFAULT;
    /**
     * A negative ratio means unset; only values above 0 take effect.
     */
    private float widthRatio = -1f;
    private float heightRatio = -1f;
    private int gravity = Gravity.CENTER;
    private int offsetXDp = 0;
    private int offsetYDp = 0;
    private boolean dimEnabled = true;
    private float dimAmount = 0.6f;
    private boolean canceledOnTouchOutside = false;
    private Runnable onDismiss;
    private boolean dismissNotified = false;

    public static WebViewDialogConfig create() {
        return new WebViewDialogConfig();
    }

    /**
     * Clears the width ratio so the dp value wins.
     */
    public WebViewDialogConfig widthDp(int widthDp) {
        this.widthDp = widthDp;
        this.widthRatio = -1f;
        return this;
    }

    public WebViewDialogConfig heightDp(int heightDp) {
        this.heightDp = heightDp;
        this.heightRatio = -1f;
        return this;
    }

    public WebViewDialogConfig portraitSizeDp(int widthDp, int heightDp) {
        return widthDp(widthDp).heightDp(heightDp);
    }

    /**
     * Leaves the ratios alone, but a set landscape dp size is taken before any ratio while in
     * landscape.
     */
    public WebViewDialogConfig landscapeSizeDp(int widthDp, int heightDp) {
        this.landscapeWidthDp = widthDp;
        this.landscapeHeightDp = heightDp;
        return this;
    }

    public WebViewDialogConfig widthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        this.widthDp = SIZE_DEFAULT;
        return this;
    }

    public WebViewDialogConfig heightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
        this.heightDp = SIZE_DEFAULT;
        return this;
    }

    public WebViewDialogConfig gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public WebViewDialogConfig offsetDp(int offsetXDp, int offsetYDp) {
        this.offsetXDp = offsetXDp;
        this.offsetYDp = offsetYDp;
        return this;
    }

    public WebViewDialogConfig dim(boolean enabled, float amount) {
        this.dimEnabled = enabled;
        this.dimAmount = amount;
        return this;
    }

    public WebViewDialogConfig canceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public WebViewDialogConfig onDismiss(Runnable onDismiss) {
        this.onDismiss = onDismiss;
        return this;
    }

    /**
     * With landscapeWidthDp 400 and widthDp 300, landscape yields 400 and portrait 300; with
     * landscape unset both yield 300.
     */
    int getWidthDp(boolean landscape) {
        return landscape && landscapeWidthDp != SIZE_DEFAULT ? landscapeWidthDp : widthDp;
    }

    int getHeightDp(boolean landscape) {
        return landscape && landscapeHeightDp != SIZE_DEFAULT ? landscapeHeightDp : heightDp;
    }

    float getWidthRatio() {
        return widthRatio;
    }

    float getHeightRatio() {
        return heightRatio;
    }

    int getGravity() {
        return gravity;
    }

    int getOffsetXDp() {
        return offsetXDp;
    }

    int getOffsetYDp() {
        return offsetYDp;
    }

    boolean isDimEnabled() {
        return dimEnabled;
    }

    float getDimAmount() {
        return dimAmount;
    }

    boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    /**
     * The flag is set before run(), so the callback cannot fire again for this instance, even from
     * within it.
     */
    public void notifyDismiss() {
        if (!dismissNotified && onDismiss != null) {
            dismissNotified = true;
            onDismiss.run();
        }
    }
}
