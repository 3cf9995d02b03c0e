package com.ixvefen.mesumeguide.arscan;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.ixvefen.mesumeguide.common.PlayMusicService;
import com.ixvefen.standin.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * For tests, until ArMainActivity is in the build: an activity that hosts the AR screen's pages as
 * ArMainActivity does (added over the screen, with the ARViewModel of the activity), against the
 * stand-in server, with the audio service bound for real.
 */
public class ArHost extends AppCompatActivity {
    public static PlayMusicService service;

    public static ArHost start() {
        TestServer.get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        service = Robolectric.setupService(PlayMusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayMusicService.class), service.onBind(null));
        return Robolectric.setupActivity(ArHost.class);
    }

    public ARViewModel model() {
        return ViewModelProviders.of(this).get(ARViewModel.class);
    }

    public <F extends Fragment> F show(F fragment) {
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
