/*
 * Shows a sign-out button only while a token is stored. A tap clears the token and both user
 * profiles held in AppConstants, then closes the screen.
 */
package com.ixvefen.mesumeguide.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.common.BaseActivity;
import com.ixvefen.mesumeguide.util.AppConstants;

/**
 * Settings: signing out. The mine tab reads the user afresh when it comes back.
 */
public class SystemActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system);
        findViewById(R.id.come_back).setOnClickListener((view) -> finish());
        View logout = findViewById(R.id.logout);
        // TextUtils.isEmpty treats null and "" alike, so the button hides in either case.
        logout.setVisibility(TextUtils.isEmpty(AppConstants.userToken) ? View.GONE : View.VISIBLE);
        logout.setOnClickListener((view) -> {
            // All three are cleared together so that no screen keeps reading a profile after the
            // token is gone.
            AppConstants.userToken = null;
            AppConstants.userInfo = null;
            AppConstants.userData = null;
            finish();
        });
    }
}
