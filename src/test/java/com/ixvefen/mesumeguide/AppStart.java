/*
 * Starts the test server, grants camera, location and storage permissions, opens RequestActivity
 * under Robolectric, and walks through up to five screens, each started by the one before,
 * printing every screen's visible view tree. Each round idles the main looper so posted work has
 * run, prints the window's decor view, fires the help video's completion if that screen has one,
 * and then builds the next activity from the intent the current one started. The walk stops early
 * as soon as a screen starts nothing.
 */
package com.ixvefen.mesumeguide;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixvefen.mesumeguide.activity.start.RequestActivity;
import com.ixvefen.standin.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: starts the stand-in server on a free loopback port and points the
 * app at it, opens the launcher under Robolectric, follows the screens that it starts, and prints
 * what each one shows. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("== stand-in server at " + TestServer.get().url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.setupActivity(RequestActivity.class);
        // The bound of five keeps the walk finite even if screens keep starting each other; a null
        // activity ends it early.
        for (int i = 0; i < 5 && activity != null; i++) {
            ShadowLooper.idleMainLooper();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "");
            VideoView help = activity.findViewById(R.id.videoViewHelp);
            if (help != null) {
                // Robolectric plays no video, so the completion listener is called by hand with a
                // null player, letting a screen that waits for the help video to end carry on to
                // its next screen.
                shadowOf(help).getOnCompletionListener().onCompletion(null);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The started intent is handed to the new activity so that its extras reach that
            // screen as they would on a device.
            activity = next == null ? null : startedActivity(next);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity startedActivity(Intent intent) {
        try {
            // The screen class is resolved from the explicit component's class name; an unknown
            // class becomes an IllegalStateException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Prints one line per visible view (class, resource name, text) and recurses into children
     * with two more spaces; a view that is GONE or INVISIBLE is skipped along with its whole
     * subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app package's resource ids (for example 0x7f0a0123
        // >>> 24 is 0x7f), are looked up by name; framework ids and generated ids print without a
        // name.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
