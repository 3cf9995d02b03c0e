/*
 * Signs users in through the SMS-code sign-in screen under Robolectric against TestServer.
 * openFromTheMineTab reaches the sign-in from the mine tab's favourites entry, askCode accepts the
 * terms, asks for a code and reads the code TestServer issued, and signIn types that code and
 * waits for the screen to close; signIn and signInFromTheMineTab are public static. The tests
 * cover a sign-in and the mine tab showing the user afterwards, a wrong code that shows its
 * message once, a favourite the server refuses that stays in local preferences, and the checks on
 * empty fields and a short number. signedOut clears the static user state before each test.
 */
package com.ixvefen.mesumeguide.activity.user;

import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.start.HomeActivity;
import com.ixvefen.mesumeguide.activity.start.Launcher;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.standin.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * AppConstants is static and outlives each test, so a token left by an earlier test is cleared
     * here; the favourites entry opens the sign-in only for a user who is signed out.
     */
    @Before
    public void signedOut() {
        AppConstants.userToken = null;
        AppConstants.userInfo = null;
    }

    /** From the launcher: the mine tab, whose favourites entry opens the sign-in for a user who is signed out. */
    private static Intent openFromTheMineTab(HomeActivity home) {
        // Tab 2 is the mine tab.
        selectTab(home, 2);
        home.findViewById(R.id.textView_collect).performClick();
        // The started intent is returned for the caller to build the sign-in screen from.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void selectTab(HomeActivity home, int tab) {
        ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(tab).select();
        // Runs what the tab change posted, so the tab's views can be found on the home screen.
        ShadowLooper.idleMainLooper();
    }

    /** Accepts the terms, asks for the number's SMS code and gives the code that the server issued. */
    private static String askCode(LoginActivity login, String phone) {
        // The terms are accepted first, as every path through the sign-in here does before
        // sending.
        click(login, R.id.accept);
        ((EditText) login.findViewById(R.id.user_mobile)).setText(phone);
        click(login, R.id.send_identifyincode);
        // The code-sent toast shows only after the server answers, and only then has a code been
        // issued for the number.
        idleUntil(() -> login.getString(R.string.code_send_su).equals(ShadowToast.getTextOfLatestToast()));
        // Reads the code that TestServer issued for this number.
        return TestServer.get().smsCode(phone);
    }

    /** Signs in with the number and its issued code on a sign-in screen that an intent started, until it closes. */
    public static LoginActivity signIn(Intent started, String phone) {
        // Built from the started intent so its extras reach the sign-in screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        ((EditText) login.findViewById(R.id.identifyincode)).setText(askCode(login, phone));
        click(login, R.id.login_btn);
        // A sign-in that works closes the screen, so the wait ends on isFinishing.
        idleUntil(login::isFinishing);
        return login;
    }

    /** Signs a new user in as a user does: the mine tab's sign-in, with the SMS code. */
    public static void signInFromTheMineTab(String phone) {
        // Starts from a fresh Launcher.home each time.
        signIn(openFromTheMineTab(Launcher.home()), phone);
    }

    @Test
    public void signedInOnTheMineTabsSignInTheTabShowsTheUser() {
        // Each test signs in with its own number: 21, 22 and 23 at the end.
        String phone = "13900000021";
        HomeActivity home = Launcher.home();
        LoginActivity login = signIn(openFromTheMineTab(home), phone);
        // The last toast after the sign-in is data_synchronization.
        assertEquals(login.getString(R.string.data_synchronization), ShadowToast.getTextOfLatestToast());
        assertTrue(AppConstants.userToken.length() > 0);
        assertEquals(phone, AppConstants.userData.getPhone());

        // Leaves the mine tab and returns to it so the tab is shown again after the sign-in.
        selectTab(home, 0);
        selectTab(home, 2);
        assertEquals(AppConstants.userData.getNickname(), ((TextView) home.findViewById(R.id.textView_mine)).getText().toString());
        assertEquals(phone, ((TextView) home.findViewById(R.id.textViewUserMobile)).getText().toString());
        // The bind-mobile entry shows for a user who signed in with a phone number.
        assertEquals(View.VISIBLE, home.findViewById(R.id.linearLayoutBindMobile).getVisibility());
    }

    @Test
    public void aWrongSmsCodeShowsItsMessageOnce() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, openFromTheMineTab(Launcher.home())).setup().get();
        ((EditText) login.findViewById(R.id.identifyincode)).setText(askCode(login, "13900000022") + "9");
        // The toast count before the click, so the wait is for a new toast.
        int shown = ShadowToast.shownToastCount();
        click(login, R.id.login_btn);
        idleUntil(() -> ShadowToast.shownToastCount() > shown);
        // Lets any further posted work run, so a second toast would be counted before the count is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals("wrong SMS code", ShadowToast.getTextOfLatestToast());
        // Exactly one new toast, and the screen stays open.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aFavouriteThatTheServerRefusesStaysOnTheDevice() {
        // A favourite kept only on the device: preferences "collection" with key "collection" hold
        // the id 999.
        SharedPreferences local = RuntimeEnvironment.getApplication().getSharedPreferences("collection", Context.MODE_PRIVATE);
        local.edit().putString("collection", "999").apply();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, openFromTheMineTab(Launcher.home())).setup().get();
        ((EditText) login.findViewById(R.id.identifyincode)).setText(askCode(login, "13900000023"));
        int shown = ShadowToast.shownToastCount();
        click(login, R.id.login_btn);
        idleUntil(() -> ShadowToast.shownToastCount() > shown);
        // TestServer has no item 999 and says so when the favourite is sent.
        assertEquals("no such item 999", ShadowToast.getTextOfLatestToast());
        // The refused id is still in local preferences after the sign-in.
        assertEquals("999", local.getString("collection", ""));
    }

    @Test
    public void emptyFieldsAndShortNumberGiveTheirMessages() {
        // Opened with no intent, straight to the field checks.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.accept);
        // Sign-in with both fields empty.
        click(login, R.id.login_btn);
        assertEquals(login.getString(R.string.please_input_all_message), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.user_mobile)).setText("1380013");
        click(login, R.id.send_identifyincode);
        assertEquals(login.getString(R.string.pleasephone), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks a view, then runs what the click posted, so toasts can be read at once.
     */
    private static void click(LoginActivity login, int id) {
        login.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
