package com.ixvefen.mesumeguide.activity.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.ixvefen.standin.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * For tests: the app started as a user starts it, against the stand-in server, with the
 * permissions that the launcher asks for granted.
 */
public final class Launcher {
    private Launcher() {
    }

    /** Opens the launcher and the home screen that it leads to. */
    public static HomeActivity home() {
        TestServer.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RequestActivity launcher = Robolectric.setupActivity(RequestActivity.class);
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }
}
