package com.ixvefen.mesumeguide.util;

import android.app.Activity;
import android.view.View;

/**
 * The status bar's colour and the shade of its icons.
 */
public class SystemBarUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists from API 21.
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Light icons on a dark bar, dark icons on a light one; with fullScreen the content is laid
     * out under the bar.
     */
    public static void setStatusBarMode(Activity activity, boolean darkBar, boolean fullScreen) {
        // The flags replace, not add to, those set before. Each call clears any other system UI
        // flag. LAYOUT_STABLE keeps the insets steady as bars show and hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!darkBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
