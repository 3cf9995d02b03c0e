package com.ixvefen.mesumeguide.home.mine;

import static com.ixvefen.standin.TestServer.await;
import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.data.TthmissionJoin;
import com.ixvefen.http.models.ARRescourse.MuseumResource;
import com.ixvefen.http.models.NoReturn;
import com.ixvefen.http.models.User.UserMessage;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.home.FeedBackActivity;
import com.ixvefen.mesumeguide.activity.start.HomeActivity;
import com.ixvefen.mesumeguide.activity.start.Launcher;
import com.ixvefen.mesumeguide.activity.user.LoginActivity;
import com.ixvefen.mesumeguide.common.LoginDialogFragment;
import com.ixvefen.mesumeguide.user.BindMobileActivity;
import com.ixvefen.mesumeguide.user.MyTreasureHuntTaskMuseumActivity;
import com.ixvefen.mesumeguide.arscan.ArMainActivityTest;
import com.ixvefen.mesumeguide.arscan.fragment.Level3MessageFragment;
import com.ixvefen.mesumeguide.user.collectCommentHistory.CollectionARActivity;
import com.ixvefen.mesumeguide.user.collectCommentHistory.Level1PageActivity;
import com.ixvefen.mesumeguide.user.collectCommentHistory.Level3ListActivity;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.SwipeToLoadLayout;
import com.ixvefen.standin.StandInServer;
import com.ixvefen.standin.TestServer;
import com.umeng.socialize.ShareAction;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private HomeActivity home;

    @Before
    public void openHome() {
        // AppConstants holds static fields that outlive a test, so they are cleared here to make
        // every test begin signed out.
        AppConstants.userToken = null;
        AppConstants.userInfo = null;
        home = Launcher.home();
    }

    /**
     * Selecting the tab only posts its fragment work; idling the main looper lets the tab's views
     * exist before a test looks them up.
     */
    private void openMineTab() {
        ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(2).select();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view and returns the screen that the tap started, created. */
    public static <T extends Activity> T start(Activity from, View view, Class<T> type) {
        view.performClick();
        // Robolectric launches nothing on its own: the click only records the intent, and this
        // pops that recorded intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The screen is built from the recorded intent, so it sees the same extras the tap put
        // there; setup() runs it through create, start and resume.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutAnEntryThatNeedsTheUserOpensSignIn() {
        openMineTab();
        // Signed out, the name line shows the sign-in prompt string in place of a nickname.
        assertEquals(home.getString(R.string.login_registered), text(home.getWindow().getDecorView(), R.id.textView_mine));
        start(home, home.findViewById(R.id.textView_collect), LoginActivity.class);
    }

    @Test
    public void signedInTheTabShowsTheUserAndAFavouriteOpensOnItsArPage() {
        String phone = "13900000041";
        signIn(phone);
        // The favourite is made through the API before the tab is opened, so the favourites lists
        // below find exactly one row.
        await(NoReturn.class, o -> ApiRepository.getInstance().postLevel3Collect(o, false, 103, 1));
        openMineTab();
        assertEquals(AppConstants.userInfo.getNickname(), text(home.getWindow().getDecorView(), R.id.textView_mine));
        assertEquals(phone, text(home.getWindow().getDecorView(), R.id.textViewUserMobile));

        Level1PageActivity favourites = start(home, home.findViewById(R.id.textView_collect), Level1PageActivity.class);
        RecyclerView museums = favourites.findViewById(R.id.swipe_target);
        // The list loads over the network on a background thread, so the test idles until its
        // single row is bound.
        idleUntil(() -> museums.getChildCount() == 1);
        assertEquals("南京城市博物馆", text(museums.getChildAt(0), R.id.name));
        Level3ListActivity items = start(favourites, museums.getChildAt(0), Level3ListActivity.class);
        RecyclerView list = items.findViewById(R.id.swipe_target);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("明城墙铭文砖", text(list.getChildAt(0), R.id.name));

        ArMainActivityTest.bindAudio();
        CollectionARActivity ar = start(items, list.getChildAt(0), CollectionARActivity.class);
        // The AR page learns its item and museum only from these extras, which the list row put on
        // the intent.
        assertEquals(103, ar.getIntent().getIntExtra("currentId", 0));
        assertEquals(1, ar.getIntent().getIntExtra("museumId", 0));
        assertTrue(ar.getSupportFragmentManager().findFragmentById(R.id.level3_message) instanceof Level3MessageFragment);

        // The AR video to play, as an exhibit page's AR button posts it: one that the server lacks
        // fails and leaves nothing in the cache that a later play would take; one that it has plays.
        File cached = new File(ar.getExternalFilesDir("/ar_video/" + ar.getIntent().getIntExtra("typeId", 0) + "/1"), "103.mp4");
        // The toast count is taken before posting, so the wait below is satisfied only by a toast
        // that this post causes.
        int shown = ShadowToast.shownToastCount();
        EventBus.getDefault().post(arVideo(103, "item-103.mp4"));
        idleUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        EventBus.getDefault().post(arVideo(103, "item-101.mp4"));
        // The close button appears only once the video plays, which needs the file the server does
        // have.
        idleUntil(() -> ar.findViewById(R.id.close_ar).getVisibility() == View.VISIBLE);
        assertTrue(cached.isFile());

        // Paged on to an empty page, the museums' tab stops loading more; another tab loads more again.
        await(NoReturn.class, o -> ApiRepository.getInstance().postLevel3Collect(o, false, 201, 2));
        SwipeToLoadLayout swipe = favourites.findViewById(R.id.swipeToLoadLayout);
        // With one favourite in the museums' tab, asking for more fetches an empty page, after
        // which load-more is switched off.
        swipe.setLoadingMore(true);
        idleUntil(() -> !swipe.isLoadMoreEnabled());
        favourites.findViewById(R.id.text_view_social).performClick();
        // The wait holds until the row is the other tab's item, not merely until the list has one
        // row again.
        idleUntil(() -> museums.getChildCount() == 1 && text(museums.getChildAt(0), R.id.name).equals("青少年文物课堂"));
        assertTrue(swipe.isLoadMoreEnabled());
    }

    private static MuseumResource.DataBean.RecordsBean.ChildBean arVideo(int exhibit, String file) {
        return new Gson().fromJson("{\"lv3Id\": " + exhibit + ", \"scale\": 1, \"arVideo\": {\"url\": \""
                + TestServer.get().url() + "files/" + file + "\"}}", MuseumResource.DataBean.RecordsBean.ChildBean.class);
    }

    @Test
    public void theAppsShareWaitsForAPlatformWhenStorageIsGrantedFirst() {
        // Storage is denied first, so opening the share dialog has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openMineTab();
        home.findViewById(R.id.linearLayout_shareapp).performClick();
        ShadowLooper.idleMainLooper();
        // the dialog asks for storage on opening, and the user grants it
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        int shared = ShareAction.shared.size();
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        // Granting storage alone must share nothing; the share list stays at its earlier size.
        assertEquals(shared, ShareAction.shared.size());
        // The platform-choosing fragment stays added under the home container's fragment, still
        // waiting for the user's choice.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container)
                .getChildFragmentManager().findFragmentByTag("fragment_edit_name").isAdded());
    }

    @Test
    public void feedbackSentFromTheTabReachesTheServer() {
        openMineTab();
        FeedBackActivity feedback = start(home, home.findViewById(R.id.linearLayout_feedback), FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.mobile)).setText("visitor@museum.example");
        ((EditText) feedback.findViewById(R.id.content)).setText("The audio guide is too quiet");
        feedback.findViewById(R.id.submit).performClick();
        // The screen finishes only after the server has answered the submit, so the feedback is
        // stored by then.
        idleUntil(feedback::isFinishing);
        StandInServer server = TestServer.get();
        // The server keeps feedback oldest first, so the last entry is the one just sent.
        assertEquals("visitor@museum.example", server.feedback().get(server.feedback().size() - 1).get("contact").getAsString());
    }

    @Test
    public void aPhoneNumberIsBoundWithItsSmsCode() {
        // The user signs in with one number and then binds a different one, so the check below can
        // tell the two apart.
        signIn("13900000042");
        String phone = "13900000043";
        BindMobileActivity bind = Robolectric.setupActivity(BindMobileActivity.class);
        ((EditText) bind.findViewById(R.id.user_mobile)).setText(phone);
        String code = smsCode(bind.findViewById(R.id.send_identifyincode), phone);
        ((EditText) bind.findViewById(R.id.identifyincode)).setText(code);
        bind.findViewById(R.id.bind).performClick();
        // The bind screen finishes only after the server accepted the SMS code and stored the
        // phone.
        idleUntil(bind::isFinishing);
        openMineTab();
        assertEquals(phone, text(home.getWindow().getDecorView(), R.id.textViewUserMobile));
        // The server's own record of the member carries the new phone as well as the tab does.
        assertEquals(phone, await(UserMessage.DataBean.class, o -> ApiRepository.getInstance().loadUserMessage(o)).getPhone());
    }

    @Test
    public void myTreasureHuntsListTheMuseumOfAJoinedHunt() {
        signIn("13900000044");
        // The server joins the user to every active mission of museum 1, so the list of hunted
        // museums gets one row.
        await(NoReturn.class, o -> ApiRepository.getInstance().joinTreasureMission(o, new TthmissionJoin(AppConstants.userId, 1)));
        openMineTab();
        MyTreasureHuntTaskMuseumActivity hunts = start(home, home.findViewById(R.id.linearLayout_my_task), MyTreasureHuntTaskMuseumActivity.class);
        RecyclerView museums = hunts.findViewById(R.id.recyclerView);
        idleUntil(() -> museums.getChildCount() == 1);
        assertEquals("南京城市博物馆", text(museums.getChildAt(0), R.id.name));
    }

    /** Signs in with the codes that the server issued, through the sign-in dialog, which fills AppConstants.userInfo. */
    private void signIn(String phone) {
        LoginDialogFragment login = LoginDialogFragment.newInstance();
        login.show(home.getSupportFragmentManager(), "login");
        // Idling lets the dialog create its view; before that, getView() gives null.
        ShadowLooper.idleMainLooper();
        View view = login.getView();
        ((EditText) view.findViewById(R.id.editTextLoginMobile)).setText(phone);
        ((EditText) view.findViewById(R.id.editTextVerifi)).setText(smsCode(view.findViewById(R.id.buttonGetVerifi), phone));
        view.findViewById(R.id.buttonDefine).performClick();
        // The dialog removes itself once sign-in succeeds, which means AppConstants has been
        // filled by then.
        idleUntil(() -> !login.isAdded());
    }

    /** Taps the button, answers the picture-code dialog that it opens and returns the SMS code sent. */
    private static String smsCode(View button, String phone) {
        // get() also points AppConstants.baseUrl at the server, so the button's requests reach it.
        StandInServer server = TestServer.get();
        button.performClick();
        // taken at once: the home screen's update dialog may be shown later, when its check answers
        Dialog picture = ShadowDialog.getLatestDialog();
        // The image code exists only after the click's request reaches the server on a background
        // thread.
        idleUntil(() -> server.imageCode(phone) != null);
        ((EditText) picture.findViewById(R.id.editTextImgVerifi)).setText(server.imageCode(phone));
        picture.findViewById(R.id.btn_confirm).performClick();
        // The server issues the SMS code only after it has checked the image code entered in the
        // picture dialog.
        idleUntil(() -> server.smsCode(phone) != null);
        return server.smsCode(phone);
    }
}
