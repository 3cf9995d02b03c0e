/*
 * Opens QrcodeActivity first with no token and then after Users.signIn, and checks that only the
 * signed-in screen's qrcode image gets a drawable.
 */
package com.ixvefen.mesumeguide.activity.user;

import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.standin.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The user's pay code as a QR code (QrcodeActivity). */
@RunWith(RobolectricTestRunner.class)
public class QrcodeActivityTest {

    @Test
    public void aSignedInUserGetsACodeAndNoOneElseDoes() {
        TestServer.get();
        AppConstants.userToken = null;
        QrcodeActivity nobody = Robolectric.setupActivity(QrcodeActivity.class);
        ImageView code = nobody.findViewById(R.id.qrcode);
        // Lets the signed-out screen's posted work run; its image is checked only at the end,
        // after the signed-in screen's code has loaded, so a late drawable would still be caught.
        ShadowLooper.idleMainLooper();

        AppConstants.userToken = Users.signIn("wx-qr");
        QrcodeActivity me = Robolectric.setupActivity(QrcodeActivity.class);
        ImageView myCode = me.findViewById(R.id.qrcode);
        // The code is drawn only after the server answers, so the test waits for a drawable.
        idleUntil(() -> myCode.getDrawable() != null);
        assertNull(code.getDrawable());
    }
}
