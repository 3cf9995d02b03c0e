/*
 * Walks the login dialog through a phone-and-code sign-in against the test server. An empty submit
 * shows the "please input" toast. Asking for a code opens an image-code dialog, and the image code
 * the server issued makes it send an SMS code. A wrong SMS code is refused with the server's
 * message, and the issued code closes the dialog and stores a token and the user's phone in
 * AppConstants. click() idles the main looper after each tap so that the tap's posted work runs
 * before the next step.
 */
package com.ixvefen.mesumeguide.common;

import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.start.Launcher;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.standin.StandInServer;
import com.ixvefen.standin.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogFragmentTest {

    @Test
    public void anEmptyFieldAndAWrongCodeFailAndTheIssuedCodeSignsIn() {
        StandInServer server = TestServer.get();
        // The token is static and shared across tests, so it is cleared to start signed out.
        AppConstants.userToken = null;
        // The server keeps the issued codes under this number, which lets the test read them back.
        String phone = "13900000031";
        LoginDialogFragment login = LoginDialogFragment.newInstance();
        login.show(Launcher.home().getSupportFragmentManager(), "login");
        ShadowLooper.idleMainLooper();
        View view = login.getView();
        // Submits with every field empty.
        click(view, R.id.buttonDefine);
        assertEquals(view.getContext().getString(R.string.please_inputmessage), ShadowToast.getTextOfLatestToast());

        ((EditText) view.findViewById(R.id.editTextLoginMobile)).setText(phone);
        view.findViewById(R.id.buttonGetVerifi).performClick();
        // taken at once: the home screen's update dialog may be shown later, when its check answers
        Dialog picture = ShadowDialog.getLatestDialog();
        // The server records an image code for the phone only once the request has reached it.
        idleUntil(() -> server.imageCode(phone) != null);
        ((EditText) picture.findViewById(R.id.editTextImgVerifi)).setText(server.imageCode(phone));
        // The confirm button belongs to the picture dialog's own window, so it is looked up from
        // that window's decor view and not from the login view.
        click(picture.getWindow().getDecorView(), R.id.btn_confirm);
        idleUntil(() -> server.smsCode(phone) != null);

        ((EditText) view.findViewById(R.id.editTextVerifi)).setText("wrong");
        click(view, R.id.buttonDefine);
        // The toast carries the server's error text, which arrives asynchronously.
        idleUntil(() -> "wrong SMS code".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) view.findViewById(R.id.editTextVerifi)).setText(server.smsCode(phone));
        click(view, R.id.buttonDefine);
        // On success the dialog dismisses itself, so it is no longer added.
        idleUntil(() -> !login.isAdded());
        assertTrue(AppConstants.userToken.length() > 0);
        assertEquals(phone, AppConstants.userInfo.getPhone());
    }

    /**
     * Idling after performClick() runs posted handlers and fragment transactions, so assertions
     * that follow see their effects.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
