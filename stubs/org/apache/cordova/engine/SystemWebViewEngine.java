// Stand-in for Apache Cordova's Android framework (org.apache.cordova), which is served but cannot
// run under Robolectric: its web view client needs androidx.webkit features that the JVM's WebView
// lacks (see README "Stand-ins"). The page loads in the plain WebView; no plugins run.
package org.apache.cordova.engine;

/** Cordova's engine over a SystemWebView. */
public class SystemWebViewEngine {
    /**
     * Ignores the view, unlike Cordova's engine.
     */
    public SystemWebViewEngine(SystemWebView webView) {
    }
}
