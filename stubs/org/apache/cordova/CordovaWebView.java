// Stand-in for Apache Cordova's Android framework (org.apache.cordova), which is served but cannot
// run under Robolectric: its web view client needs androidx.webkit features that the JVM's WebView
// lacks (see README "Stand-ins"). The page loads in the plain WebView; no plugins run.
package org.apache.cordova;

import java.util.List;

/** The Cordova side of a web view: its plugins and preferences. */
public interface CordovaWebView {
    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    void handleDestroy();
}
