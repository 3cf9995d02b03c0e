/*
 * Robolectric tests of the AR screen, plus static helpers that the other AR tests reuse. open
 * drives the app from the launcher, through the guide tab's museum row and its download screen,
 * into ArMainActivity. Before that it sets the language, marks the first-visit page as seen and
 * binds the audio service, whose PlayService is kept in the static audio field. top, page and
 * model read the screen's shown fragment and its shared view model. trackable looks up a marker in
 * the tracker's singleton. tapButton and pause let tests tap through the screen's guard against
 * quick repeated taps.
 */
package com.ixvefen.mesumeguide.arscan;

import static com.ixvefen.standin.TestServer.await;
import static com.ixvefen.standin.TestServer.idleUntil;
import static com.ixvefen.standin.TestServer.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.models.User.LoginData;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.home.HelpActivity;
import com.ixvefen.mesumeguide.activity.start.HomeActivity;
import com.ixvefen.mesumeguide.activity.start.Launcher;
import com.ixvefen.mesumeguide.arscan.fragment.Level1MessageFragment;
import com.ixvefen.mesumeguide.arscan.fragment.Level3ListAndSearchFragment;
import com.ixvefen.mesumeguide.arscan.fragment.Level3MessageFragment;
import com.ixvefen.mesumeguide.arscan.fragment.TreasureHuntFragment;
import com.ixvefen.mesumeguide.arscan.map.MapFragment;
import com.ixvefen.mesumeguide.common.PayDialogFragment;
import com.ixvefen.mesumeguide.activity.ar.PlayService;
import com.ixvefen.mesumeguide.home.DownloadActivity;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.umeng.socialize.ShareAction;


import eu.kudan.kudan.ARImageTrackable;
import eu.kudan.kudan.ARImageTracker;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArMainActivityTest {
    /**
     * Set by bindAudio; other tests wait for it to be non-null and read its player to check
     * playback.
     */
    public static PlayService audio;

    @Before
    public void signedOut() {
        // These are static fields, so clearing them here makes each test start signed out whatever
        // an earlier test left in them.
        AppConstants.userToken = null;
        AppConstants.userInfo = null;
    }

    /**
     * From the launcher: the guide tab's museum in the row, its download, the AR screen it opens
     * (its first-visit page already seen), in the app's default language.
     */
    public static ArMainActivity open(int row) {
        // Set before the launcher starts, so the screens created below load their content in this
        // language.
        AppConstants.language = "cn";
        // Bound first, so the pages can reach PlayService as soon as they bind to it.
        bindAudio();
        // commit writes the flag synchronously, unlike apply, so it is stored before the AR screen
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("first-level1", Context.MODE_PRIVATE)
                .edit().putBoolean("first-level1", false).commit();
        HomeActivity home = Launcher.home();
        RecyclerView museums = home.findViewById(R.id.swipe_target);
        // a museum's row, not the list's spacer footer, which is there before the museums come
        idleUntil(() -> museums.getChildCount() > row && museums.getChildAt(row).findViewById(R.id.name) != null);
        // The click only records the DownloadActivity intent; the next line builds that activity
        // from the intent the home screen recorded.
        museums.getChildAt(row).performClick();
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Only after the download screen finishes is the intent it started read from it.
        idleUntil(download::isFinishing);
        Intent next = shadowOf(download).getNextStartedActivity();
        ArMainActivity ar = Robolectric.buildActivity(ArMainActivity.class, next).setup().get();
        // The AR screen counts as ready once its loading indicator is gone.
        idleUntil(() -> ar.findViewById(R.id.progressLoading).getVisibility() == View.GONE);
        return ar;
    }

    /** Binds the pages' audio service for real (Robolectric binds none on its own). */
    public static void bindAudio() {
        Application app = RuntimeEnvironment.getApplication();
        audio = Robolectric.setupService(PlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                audio.onBind(null));
    }

    /** The state that the AR screen shares with its pages. */
    public static ARViewModel model(ArMainActivity ar) {
        // The model comes from the activity's provider, so this returns the instance scoped to the
        // screen rather than a new one.
        return ViewModelProviders.of(ar).get(ARViewModel.class);
    }

    /** Waits for the AR screen to show a page of the type on top, and gives it. */
    public static <F extends Fragment> F page(ArMainActivity ar, Class<F> type) {
        // idleUntil runs the main looper until the condition holds; the fragment on top at that
        // point is then cast and returned.
        idleUntil(() -> type.isInstance(top(ar)));
        return type.cast(top(ar));
    }

    /** The trackable with the name of the marker set loaded last. */
    public static ARImageTrackable trackable(String name) {
        // If several trackables share the name, the loop keeps the last one in the tracker's list;
        // null means none matched.
        ARImageTrackable found = null;
        for (ARImageTrackable trackable : ARImageTracker.getInstance().getTrackables()) {
            if (trackable.getName().equals(name)) {
                found = trackable;
            }
        }
        return found;
    }

    /** The page shown on top of the AR screen. */
    public static Fragment top(ArMainActivity ar) {
        Fragment shown = null;
        // Only fragments in the main container that are not hidden count; of those, the last in
        // the manager's list is returned, or null if there is none.
        for (Fragment fragment : ar.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fragment_main_layout && !fragment.isHidden()) {
                shown = fragment;
            }
        }
        return shown;
    }

    /** Waits out the screen's guard against taps in quick succession (a second, in real time). */
    public static void pause() {
        try {
            // The guard goes by real time, so the test sleeps instead of advancing the looper's
            // clock.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // Rethrown as an error so the test fails rather than tapping before the guard has
            // passed.
            throw new AssertionError(e);
        }
    }

    /** Taps the home page's bottom button with the text (the museum's widgets). */
    public static void tapButton(ArMainActivity ar, String text) {
        pause();
        tapRow(ar.findViewById(R.id.bottom_recyclerview), R.id.text_view, text);
        // Idling afterwards lets the page the button opens be committed before the caller checks
        // top.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theDownloadOpensTheArScreenWithTheMarkerSetTracked() {
        ArMainActivity ar = open(0);
        // The first museum's marker set is loaded, and the screen is among the listeners of its
        // nj-101 trackable.
        assertTrue(trackable("nj-101").getListeners().contains(ar));
        assertTrue(top(ar) instanceof com.ixvefen.mesumeguide.arscan.fragment.HomeFragment);
    }

    @Test
    public void anExhibitWithAnArVideoPlaysItOnTheDetectedImage() {
        ArMainActivity ar = open(0);
        ARImageTrackable trackable = trackable("nj-101");
        // Calls the detection callback directly, in place of the tracker seeing the image.
        ar.didDetect(trackable);
        idleUntil(() -> ar.findViewById(R.id.close_ar).getVisibility() == View.VISIBLE);
        // One child is added to the trackable's world while the video plays; the close button at
        // the end takes it away again.
        assertEquals(1, trackable.getWorld().getChildren().size());
        assertEquals(View.VISIBLE, ar.findViewById(R.id.relativeLayout_screen).getVisibility());

        // the photo button saves the screen as a picture, previewed; a tap on it shares the picture
        pause();
        ar.findViewById(R.id.screen_short).performClick();
        assertEquals(View.VISIBLE, ar.findViewById(R.id.screen_share).getVisibility());
        // Decoding the saved file checks that a real picture was written at the shared path.
        assertTrue(BitmapFactory.decodeFile(AppConstants.shareImagePath).getWidth() > 0);
        pause();
        ar.findViewById(R.id.screen_share).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment share = (DialogFragment) ar.getSupportFragmentManager().findFragmentByTag("lv3_photoshare_fragment");
        ((GridView) share.getView().findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        assertEquals(new File(AppConstants.shareImagePath), ShareAction.shared.get(ShareAction.shared.size() - 1).web.thumb.file);

        pause();
        ar.findViewById(R.id.close_ar).performClick();
        assertEquals(0, trackable.getWorld().getChildren().size());
    }

    @Test
    public void anExhibitWithoutAVideoOpensItsPageWhoseTipEndsUnpaid() {
        // await blocks until the repository's callback delivers the login data, whose access token
        // then signs the app in.
        AppConstants.userToken = await(LoginData.DataBean.class,
                o -> ApiRepository.getInstance().loginWithPassword(o, "visitor", "museum")).getAccessToken();
        ArMainActivity ar = open(0);
        ar.didDetect(trackable("nj-102"));
        idleUntil(() -> top(ar) instanceof Level3MessageFragment);
        Fragment page = top(ar);
        idleUntil(() -> ((TextView) page.getView().findViewById(R.id.textView_exhibit_name)).length() > 0);
        page.getView().findViewById(R.id.textView_reward).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment tip = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("TipFragment");
        tip.getView().findViewById(R.id.tenRMB).performClick();
        tip.getView().findViewById(R.id.weChatM).performClick();
        // The tip ends in the no-WeChat-support toast, and the dialog is still added, so nothing
        // was paid.
        idleUntil(() -> ar.getString(R.string.no_suport_wechat).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(tip.isAdded());
    }

    @Test
    public void theBottomButtonsOpenTheHelpListMapAndTreasureHunt() {
        ArMainActivity ar = open(0);
        // Each bottom button is found by its label; back after each one returns to the home page
        // before the next tap.
        tapButton(ar, "帮助");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(ar).getNextStartedActivity()).setup().get();
        VideoView video = help.findViewById(R.id.videoViewHelp);
        // The help video is the raw resource, whose URI ends in the resource's id.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.help_video));
        assertEquals(View.VISIBLE, help.findViewById(R.id.button).getVisibility());
        help.onBackPressed();
        assertTrue(help.isFinishing());
        tapButton(ar, "臻品");
        assertTrue(top(ar) instanceof Level3ListAndSearchFragment);
        pause();
        ar.onBackPressed();
        tapButton(ar, "攻略");
        assertTrue(top(ar) instanceof MapFragment);
        pause();
        ar.onBackPressed();
        tapButton(ar, "寻宝");
        assertTrue(top(ar) instanceof TreasureHuntFragment);
        pause();
        ar.onBackPressed();
        pause();
        // The museum image on the home page opens the museum's level-1 page.
        ar.findViewById(R.id.imageView_museum).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(ar) instanceof Level1MessageFragment);
    }

    @Test
    public void aPaidMuseumAsksForPaymentAndShowsNoExhibit() {
        AppConstants.userToken = await(LoginData.DataBean.class,
                o -> ApiRepository.getInstance().loginWithPassword(o, "visitor", "museum")).getAccessToken();
        // Row 1's museum is the paid one.
        ArMainActivity ar = open(1);
        // this museum opens on its exhibit list
        pause();
        ar.onBackPressed();
        // Detecting its exhibit brings up the pay dialog instead of the exhibit page, and the tag
        // list stays empty.
        ar.didDetect(trackable("sz-105"));
        idleUntil(() -> ar.getSupportFragmentManager().findFragmentByTag("PayFragment") instanceof PayDialogFragment);
        RecyclerView tags = ar.findViewById(R.id.recycler_view_tag_item);
        assertEquals(0, tags.getAdapter().getItemCount());
        assertTrue(top(ar) instanceof com.ixvefen.mesumeguide.arscan.fragment.HomeFragment);
    }
}
