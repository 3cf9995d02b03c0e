// Stand-in for Apache Cordova's Android framework (org.apache.cordova), which is served but cannot
// run under Robolectric: its web view client needs androidx.webkit features that the JVM's WebView
// lacks (see README "Stand-ins"). The page loads in the plain WebView; no plugins run.
package org.apache.cordova;

import android.content.Context;

import java.util.ArrayList;

/** The app's res/xml/config.xml: the app has none, so no plugins and no preferences. */
public class ConfigXmlParser {
    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<>();
    private final CordovaPreferences preferences = new CordovaPreferences();

    public void parse(Context context) {
    }

    public ArrayList<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }

    public CordovaPreferences getPreferences() {
        return preferences;
    }
}
