package com.ixvefen.mesumeguide.activity.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.VideoView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.home.HelpActivity;

import com.ixvefen.standin.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * For tests: the app started as a user starts it, against the stand-in server, with the
 * permissions that the launcher asks for granted.
 */
public final class Launcher {
    /**
     * Holds only static helpers; it is never instantiated.
     */
    private Launcher() {
    }

    /**
     * Opens the launcher and the home screen that it leads to; on the first run through the help
     * tutorial, played to its end.
     */
    public static HomeActivity home() {
        TestServer.get();
        // With these granted, RequestActivity goes on without asking. LauncherTest shows the ask
        // when they are not granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent next = shadowOf(Robolectric.setupActivity(RequestActivity.class)).getNextStartedActivity();
        // Only the first run goes through HelpActivity; a later run leads to HomeActivity
        // directly.
        if (next.getComponent().getClassName().equals(HelpActivity.class.getName())) {
            HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
            // Ends the tutorial as if its video had played out.
            shadowOf((VideoView) help.findViewById(R.id.videoViewHelp)).getOnCompletionListener().onCompletion(null);
            // The tutorial leads back to RequestActivity, which then starts the home screen.
            RequestActivity back = Robolectric.buildActivity(RequestActivity.class,
                    shadowOf(help).getNextStartedActivity()).setup().get();
            next = shadowOf(back).getNextStartedActivity();
        }
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }
}
