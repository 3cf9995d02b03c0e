// Stand-in for Apache Cordova's Android framework (org.apache.cordova), which is served but cannot
// run under Robolectric: its web view client needs androidx.webkit features that the JVM's WebView
// lacks (see README "Stand-ins"). The page loads in the plain WebView; no plugins run.
package org.apache.cordova.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view that Cordova drives; here a plain WebView. */
public class SystemWebView extends WebView {
    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
