/*
 * Checks the three permissions in PERMISSIONS and asks only for the ones not yet granted. Either
 * way it goes on to openHome, which chooses between the help tutorial and the home screen. The
 * first-run flag lives in the private "first" preferences. It is cleared only on the pass that
 * reaches HomeActivity, so a run that stops in the tutorial shows it again at the next launch.
 */
package com.ixvefen.mesumeguide.activity.start;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixvefen.mesumeguide.activity.home.HelpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: asks for the permissions that the guide needs, then opens the home screen. On the
 * first run it opens the help tutorial first, which brings it back with the "gps" extra.
 */
public class RequestActivity extends AppCompatActivity {
    /**
     * These are checked in this order, and the request carries only the subset still missing, so
     * granted ones are not asked for again.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With everything granted no dialog appears and the result callback never runs, so home
        // has to be opened here.
        if (missing.isEmpty()) {
            openHome();
        } else {
            // Request code 1 is not checked in the callback.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Home opens whatever the user answered; a denial only shows up later as the "gps" extra
        // being "false".
        openHome();
    }

    private void openHome() {
        SharedPreferences first = getSharedPreferences("first", MODE_PRIVATE);
        // isFirst defaults to true on a fresh install. The "gps" extra marks the return from the
        // tutorial, so that pass falls through even though the flag is still true.
        if (first.getBoolean("isFirst", true) && !getIntent().hasExtra("gps")) {
            // The location grant travels as the string "true" or "false", not as a boolean extra.
            startActivity(new Intent(this, HelpActivity.class).putExtra("gps", String.valueOf(
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED)));
            finish();
            return;
        }
        first.edit().putBoolean("isFirst", false).apply();
        startActivity(new Intent(this, HomeActivity.class).putExtra("guide", true));
        finish();
    }
}
