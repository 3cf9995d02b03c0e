package com.ixvefen.mesumeguide.activity.user;

import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.standin.StandInServer;
import com.ixvefen.standin.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void theNumberAndTheIssuedSmsCodeSignIn() {
        StandInServer server = TestServer.get();
        AppConstants.userToken = null;
        String phone = "13900000021";
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.accept);
        ((EditText) login.findViewById(R.id.user_mobile)).setText(phone);
        click(login, R.id.send_identifyincode);
        idleUntil(() -> login.getString(R.string.code_send_su).equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) login.findViewById(R.id.identifyincode)).setText(server.smsCode(phone));
        click(login, R.id.login_btn);
        idleUntil(login::isFinishing);
        assertEquals(login.getString(R.string.data_synchronization), ShadowToast.getTextOfLatestToast());
        assertTrue(AppConstants.userToken.length() > 0);
        assertEquals(phone, AppConstants.userData.getPhone());
    }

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
