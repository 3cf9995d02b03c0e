package com.ixvefen.util;

/**
 * The older screens' analytics hooks: a click, a user action, an exhibit found by the camera. The
 * first commit keeps no trace of what they reported, so they report nothing.
 */
public class AnalyticsUtil {

    /**
     * Does nothing, so any screen may call it at any time without effect.
     */
    public static void recordClick() {
    }

    /**
     * Does nothing, so any screen may call it at any time without effect.
     */
    public static void onUserAction() {
    }

    /**
     * Does nothing, so any screen may call it at any time without effect.
     */
    public static void onExhibitFound() {
    }
}
