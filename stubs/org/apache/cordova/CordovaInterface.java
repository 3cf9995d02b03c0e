// Stand-in for Apache Cordova's Android framework (org.apache.cordova), which is served but cannot
// run under Robolectric: its web view client needs androidx.webkit features that the JVM's WebView
// lacks (see README "Stand-ins"). The page loads in the plain WebView; no plugins run.
package org.apache.cordova;

/** What the web view's plugins reach of the activity. */
public interface CordovaInterface {
}
