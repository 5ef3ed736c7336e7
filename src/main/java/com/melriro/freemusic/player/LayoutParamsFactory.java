/*
 * Supplies WindowManager layout parameters for the player's windows in several shapes:
 * wrap-content pinned top-start, centred, full-screen, landscape full-screen, full-width, plain
 * match-parent and a bottom bar. Every method returns the caller's params untouched when they are
 * non-null and builds defaults only for null, so passing existing params keeps their size, flags
 * and gravity as they are. Most shapes use overlay window types, which need the
 * draw-over-other-apps permission before they can be added.
 */
package com.melriro.freemusic.player;

import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

public class LayoutParamsFactory {

    /**
     * FLAG_NOT_FOCUSABLE keeps key input with the app below and lets touches outside pass through,
     * while FLAG_WATCH_OUTSIDE_TOUCH still reports them as ACTION_OUTSIDE.
     */
    public static WindowManager.LayoutParams defaultTopStartParams(final WindowManager.LayoutParams layoutParams) {
        WindowManager.LayoutParams result = layoutParams;

        if (result == null) {
            result = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            result.gravity = Gravity.TOP | Gravity.START;
        }
        return result;
    }

    /**
     * Uses TYPE_SYSTEM_ERROR, a higher overlay layer than TYPE_PHONE, and FLAG_KEEP_SCREEN_ON so
     * the screen stays on while this window is visible.
     */
    public static WindowManager.LayoutParams defaultCenterParams(final WindowManager.LayoutParams layoutParams) {
        WindowManager.LayoutParams result = layoutParams;
        if (result == null) {
            result = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            result.gravity = Gravity.CENTER;
        }
        return result;
    }

    /**
     * Fills the screen and dims what lies behind it; unlike the landscape shape it does not hide
     * the status bar or fix the orientation.
     */
    public static WindowManager.LayoutParams fullScreenParams(final WindowManager.LayoutParams layoutParams) {
        WindowManager.LayoutParams result = layoutParams;

        if (result == null) {
            result = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    PixelFormat.TRANSLUCENT);
        }
        return result;
    }

    public static WindowManager.LayoutParams defaultLandscapeParams(final WindowManager.LayoutParams layoutParams) {
        WindowManager.LayoutParams result = layoutParams;

        if (result == null) {
            result = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    PixelFormat.TRANSLUCENT);
            // Forces landscape for as long as this window is shown, with FLAG_FULLSCREEN hiding
            // the status bar.
            result.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return result;
    }

    public static WindowManager.LayoutParams matchWidthParams(final WindowManager.LayoutParams layoutParams) {
        WindowManager.LayoutParams result = layoutParams;

        if (result == null) {
            // Only FLAG_NOT_TOUCH_MODAL is set, so unlike the other overlays this window can take
            // focus and key input, while touches outside it still reach windows behind.
            result = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
        }
        return result;
    }

    public static WindowManager.LayoutParams matchParentParams(final WindowManager.LayoutParams layoutParams) {
        WindowManager.LayoutParams result = layoutParams;

        if (result == null) {
            // The two-argument constructor gives an ordinary application-type window with no flags
            // set.
            result = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        return result;
    }

    public static WindowManager.LayoutParams bottomParams(final WindowManager.LayoutParams layoutParams) {
        WindowManager.LayoutParams result = layoutParams;

        if (result == null) {
            result = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // Sits at the bottom edge, centred horizontally; like the top-start shape it takes no
            // focus and hears outside touches.
            result.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        return result;
    }
}
