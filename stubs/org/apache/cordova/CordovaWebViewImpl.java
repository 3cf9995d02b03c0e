// Stand-in for Apache Cordova's Android framework (org.apache.cordova), which is served but cannot
// run under Robolectric: its web view client needs androidx.webkit features that the JVM's WebView
// lacks (see README "Stand-ins"). The page loads in the plain WebView; no plugins run.
package org.apache.cordova;

import org.apache.cordova.engine.SystemWebViewEngine;

import java.util.List;

public class CordovaWebViewImpl implements CordovaWebView {
    public CordovaWebViewImpl(SystemWebViewEngine engine) {
    }

    /**
     * Does nothing here; Cordova's init starts engine and plugins.
     */
    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
    }

    @Override
    public void handleDestroy() {
    }
}
