/*
 * Signs in with a password, opens the second museum of the home list so that its price is stored
 * in AppConstants.price, then shows the pay dialog. The test checks the price label. Option 1
 * shows a toast and leaves the dialog open. Option 0 closes the dialog with the "no WeChat
 * support" toast, so the museum stays unpaid.
 */
package com.ixvefen.mesumeguide.common;

import static com.ixvefen.standin.TestServer.await;
import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.models.User.LoginData;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.start.HomeActivity;
import com.ixvefen.mesumeguide.activity.start.Launcher;
import com.ixvefen.mesumeguide.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayDialogFragmentTest {

    @Test
    public void payingForAPaidMuseumEndsUnpaid() {
        // await blocks until the login callback delivers its data; the access token makes the
        // later list calls signed in.
        AppConstants.userToken = await(LoginData.DataBean.class,
                o -> ApiRepository.getInstance().loginWithPassword(o, "visitor", "museum")).getAccessToken();
        HomeActivity home = Launcher.home();
        RecyclerView museums = home.findViewById(R.id.swipe_target);
        idleUntil(() -> museums.getChildCount() > 1);
        // Tapping a museum row stores its price statically; 19.9 shows that row 1 is the paid
        // museum.
        museums.getChildAt(1).performClick();
        assertEquals(19.9, AppConstants.price, 0);

        PayDialogFragment pay = PayDialogFragment.newInstance(2, 1);
        pay.show(home.getSupportFragmentManager(), "pay");
        ShadowLooper.idleMainLooper();
        // The price is shown with the yuan sign and two decimals, so 19.9 becomes "￥19.90".
        assertEquals("￥19.90", ((TextView) pay.getView().findViewById(R.id.piece)).getText().toString());
        GridView options = pay.getView().findViewById(R.id.gridView);
        // Clears earlier toasts, such as ones from the home screen, so that the wait below reacts
        // only to this option.
        ShadowToast.reset();
        options.performItemClick(null, 1, 1);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A failure of option 1 keeps the dialog open for another choice.
        assertTrue(pay.isAdded());

        options.performItemClick(null, 0, 0);
        // Option 0 closes the dialog, and its toast is then the latest one.
        idleUntil(() -> !pay.isAdded());
        assertEquals(home.getString(R.string.no_suport_wechat), ShadowToast.getTextOfLatestToast());
    }
}
