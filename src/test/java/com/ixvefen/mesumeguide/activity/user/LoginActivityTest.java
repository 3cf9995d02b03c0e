package com.ixvefen.mesumeguide.activity.user;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.ixvefen.mesumeguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyFieldsAndShortNumberGiveTheirMessages() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.accept);
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.please_input_all_message), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.user_mobile)).setText("1380013");
        click(login, R.id.send_identifyincode);
        assertEquals(login.getString(R.string.pleasephone), ShadowToast.getTextOfLatestToast());
    }

    private static void click(LoginActivity login, int id) {
        login.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
