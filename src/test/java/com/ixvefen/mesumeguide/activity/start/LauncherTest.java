/*
 * Starts the app as a user would, through Launcher.home and RequestActivity, under Robolectric.
 * The first test checks the home screen opens on its first tab and goes on to show the update
 * dialog, and that a second launch goes straight to HomeActivity. The second shows a forced
 * UpdateDialog directly and checks that back does not close it. The third grants no permissions:
 * the launcher first asks for them and starts nothing else, and a denied camera answer opens
 * HelpActivity with gps "false" and its button hidden.
 */
package com.ixvefen.mesumeguide.activity.start;

import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.home.HelpActivity;
import com.ixvefen.mesumeguide.common.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * The first run passes the tutorial (see Launcher); the home screen offers the stand-in's newer
     * version; a later run opens the home screen at once.
     */
    @Test
    public void launcherWithPermissionsOpensHome() {
        HomeActivity home = Launcher.home();
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        assertEquals(0, tabs.getSelectedTabPosition());
        // The update offer comes only after the home screen hears from TestServer, so the test
        // waits for the fragment tagged "update".
        idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("update") instanceof UpdateDialog);

        // The permissions that Launcher.home granted still hold and the tutorial has been passed,
        // so this launch skips it.
        RequestActivity launcher = Robolectric.setupActivity(RequestActivity.class);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** As the home screen shows it when the server's newer version is a forced update. */
    @Test
    public void aForcedUpdateStaysOnBack() {
        HomeActivity home = Launcher.home();
        // Made and shown directly, with newInstance(true), rather than waiting for the server to
        // offer a forced update.
        UpdateDialog forced = UpdateDialog.newInstance(true);
        forced.show(home.getSupportFragmentManager(), "forced");
        ShadowLooper.idleMainLooper();
        // Back is pressed on the dialog itself, not on the activity.
        forced.requireDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(forced.requireDialog().isShowing());
    }

    @Test
    public void launcherAsksFirstAndOpensTheTutorialOnAnswer() {
        // Nothing was granted in this test, so the launcher asks first.
        RequestActivity launcher = Robolectric.setupActivity(RequestActivity.class);
        // Robolectric records requestPermissions as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(launcher).getNextStartedActivity().getAction());
        // No other screen is started before the answer.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // Request code 1 with the camera denied.
        launcher.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent help = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The extra is the string "false", not a boolean.
        assertEquals("false", help.getStringExtra("gps"));
        assertEquals(View.GONE, Robolectric.buildActivity(HelpActivity.class, help).setup().get()
                .findViewById(R.id.button).getVisibility());
    }
}
