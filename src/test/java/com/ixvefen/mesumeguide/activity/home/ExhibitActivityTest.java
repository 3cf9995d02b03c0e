/*
 * Tests the older exhibit page, its favourites twin and the 3D page, each against the test server.
 * Before each test, the audio service binding is prepared and every media source reports 95
 * seconds. open() starts ExhibitActivity with "search" and an exhibit id, waits for its data and
 * checks the shown name; click() taps a view and idles the main looper so the tap's posted work
 * has run. refreshTheComments() drives the comment list through load-more, refresh and a refresh
 * that fails, before calling TestServer.get() again.
 */
package com.ixvefen.mesumeguide.activity.home;

import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.ApiClient;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.user.LoginActivity;
import com.ixvefen.mesumeguide.activity.user.LoginActivityTest;
import com.ixvefen.mesumeguide.arscan.ArMainActivityTest;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.SwipeToLoadLayout;
import com.ixvefen.standin.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The older exhibit page, opened with its exhibit id as the user's favourites and comments open it. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitActivityTest {

    @Before
    public void audio() {
        ArMainActivityTest.bindAudio();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95000, 0));
    }

    @Test
    public void anExhibitShowsPlaysAndTakesACommentALikeAndAFavourite() {
        // Signs in first, as comments, likes and favourites are sent with a user.
        LoginActivityTest.signInFromTheMineTab("13800000000");
        ExhibitActivity exhibit = open("101", "青瓷莲花尊");
        // The first tap on the play button starts the audio.
        click(exhibit, R.id.pause);
        assertTrue(ArMainActivityTest.audio.isPlaying());
        // paused, so that the position read after the drag is the one sought, not moved on by time
        click(exhibit, R.id.pause);
        assertFalse(ArMainActivityTest.audio.isPlaying());
        SeekBar.OnSeekBarChangeListener drag = shadowOf(exhibit.seekBar).getOnSeekBarChangeListener();
        // With the 95000 ms duration, dragging to 50 is half way: 95000 × 50 / 100 = 47500 ms, the
        // position asserted below.
        drag.onProgressChanged(exhibit.seekBar, 50, true);
        // The seek is applied only when the drag stops.
        drag.onStopTrackingTouch(exhibit.seekBar);
        ShadowLooper.idleMainLooper();
        assertEquals(47500, ArMainActivityTest.audio.getPlayer().getCurrentPosition());

        click(exhibit, R.id.comment);
        DialogFragment box = (DialogFragment) exhibit.getFragmentManager().findFragmentByTag("EditNameDialog");
        ((EditText) box.getView().findViewById(R.id.comment_input)).setText("釉色\n\n\n真好");
        box.getView().findViewById(R.id.comment_send).performClick();
        // The dialog removes itself once the comment is sent.
        idleUntil(() -> !box.isAdded());
        // A new comment comes first in the list and carries the signed-in user's name.
        assertEquals("参观者", exhibit.comments.get(0).getUsername());
        assertEquals("釉色\n真好", exhibit.comments.get(0).getContent());

        // The count is read before the like so the check below works whatever number the server
        // holds.
        String likes = ((TextView) exhibit.findViewById(R.id.comment_number)).getText().toString();
        click(exhibit, R.id.praise);
        // The like button is disabled once the like is accepted.
        idleUntil(() -> !exhibit.praise.isEnabled());
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1), exhibit.commentNumber.getText().toString());

        click(exhibit, R.id.collection);
        idleUntil(() -> !exhibit.collection.isEnabled());
        assertEquals(exhibit.getString(R.string.successfulcollect), ShadowToast.getTextOfLatestToast());
        refreshTheComments(exhibit.swipeRefreshLayout);
    }

    @Test
    public void aTrackSwitchTriedWithoutNetworkLeavesTheGuideToPlayOnceTheNetworkIsBack() {
        ExhibitActivity exhibit = open("104", "郑和宝船模型");
        // a call in a state that the player does not take ends in its error state, as on a device
        shadowOf(ArMainActivityTest.audio.getPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        click(exhibit, R.id.pause);
        assertTrue(ArMainActivityTest.audio.isPlaying());
        ConnectivityManager network = (ConnectivityManager) exhibit.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back later.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the page see no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        // Switching track while offline shows network_error and stops the audio.
        click(exhibit, R.id.soundsKinds);
        assertEquals(exhibit.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ArMainActivityTest.audio.isPlaying());

        shadowOf(network).setActiveNetworkInfo(online);
        // Once online again, one tap on the play button plays again.
        click(exhibit, R.id.pause);
        assertTrue(ArMainActivityTest.audio.isPlaying());
    }

    @Test
    public void leavingEitherExhibitPageBeforeItsAudioServiceIsBoundUnbindsIt() {
        Intent intent = new Intent().putExtra("search", true).putExtra("exId", "101");
        // Only create() runs, so each page is destroyed before its audio service can be bound.
        ActivityController<ExhibitActivity> exhibit = Robolectric.buildActivity(ExhibitActivity.class, intent).create();
        ActivityController<ExhibitCollectionActivity> favourite =
                Robolectric.buildActivity(ExhibitCollectionActivity.class, intent).create();
        exhibit.destroy();
        favourite.destroy();
        Application app = RuntimeEnvironment.getApplication();
        // Each page's connection must be among those unbound by destroy.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(exhibit.get().serviceConnection));
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(favourite.get().playConnection));
    }

    @Test
    public void withoutSignInAFavouriteOpensTheSignIn() {
        // With no token, a favourite tap opens the sign-in instead of sending.
        AppConstants.userToken = null;
        ExhibitActivity exhibit = open("101", "青瓷莲花尊");
        click(exhibit, R.id.collection);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(exhibit).getNextStartedActivity().getComponent().getClassName());
        // The favourite button stays enabled so it can be tapped after sign-in.
        assertTrue(exhibit.collection.isEnabled());
    }

    @Test
    public void eachExhibitSharesItsOwnLinkAndShowsOnlyTheTracksItHas() {
        ExhibitActivity mandarinOnly = open("101", "青瓷莲花尊");
        // Exhibit 101 has one track only, so the track switch is hidden.
        assertEquals(View.GONE, mandarinOnly.findViewById(R.id.soundsKinds).getVisibility());
        ExhibitActivity silent = open("102", "鎏金铜佛像");
        // Exhibit 102 has no audio, so the whole player row is hidden.
        assertEquals(View.GONE, silent.findViewById(R.id.linearLayout).getVisibility());
        // Each exhibit's share link carries its own exhibit, so the two differ.
        assertNotEquals(sharedLink(mandarinOnly), sharedLink(silent));
    }

    @Test
    public void aFavouriteOpensOnItsPageWhichPlaysAndTakesAComment() {
        LoginActivityTest.signInFromTheMineTab("13800000000");
        ExhibitCollectionActivity exhibit = Robolectric.buildActivity(ExhibitCollectionActivity.class,
                new Intent().putExtra("search", true).putExtra("exId", "101")).setup().get();
        idleUntil(() -> exhibit.mainName.getText().length() > 0);
        assertEquals("青瓷莲花尊", exhibit.mainName.getText().toString());
        exhibit.findViewById(R.id.pause).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ArMainActivityTest.audio.isPlaying());

        // Spaces around the comment are trimmed before it is sent.
        exhibit.submitComment("  釉色很美  ");
        idleUntil(() -> !exhibit.comments.isEmpty() && "釉色很美".equals(exhibit.comments.get(0).getContent()));
        assertEquals("参观者", exhibit.comments.get(0).getUsername());
        refreshTheComments(exhibit.swipeRefreshLayout);
    }

    @Test
    public void theThreeDPageLoadsItsPathAndCloses() {
        ThreeDActivity threeD = Robolectric.buildActivity(ThreeDActivity.class,
                new Intent().putExtra("td", "files/model-101.html")).setup().get();
        // The relative "td" path is joined to the page base to form the full address.
        assertEquals("https://museum-guide.example/files/model-101.html", shadowOf(threeD.webView).getLastLoadedUrl());
        threeD.close.performClick();
        assertTrue(threeD.isFinishing());
    }

    private static ExhibitActivity open(String id, String name) {
        // Makes sure the test server is up before the page sends its requests.
        TestServer.get();
        ExhibitActivity exhibit = Robolectric.buildActivity(ExhibitActivity.class,
                new Intent().putExtra("search", true).putExtra("exId", id)).setup().get();
        // Waits on dataLoaded before reading the name, since it is filled in from the server's
        // answer.
        idleUntil(() -> exhibit.dataLoaded);
        assertEquals(name, exhibit.mainName.getText().toString());
        RecyclerView list = exhibit.findViewById(R.id.swipe_target);
        // The comment list must have its adapter before the tests drag or refresh it.
        assertFalse(list.getAdapter() == null);
        return exhibit;
    }

    /**
     * On a page whose exhibit has comments: loads past their last page, which ends load-more, pulls
     * to refresh, which starts it again, and pulls once more without the server, whose failure ends
     * the spinner too.
     */
    private static void refreshTheComments(SwipeToLoadLayout pull) {
        // Loading more past the last page turns load-more off.
        pull.setLoadingMore(true);
        idleUntil(() -> !pull.isLoadMoreEnabled());
        // A refresh reloads from the first page and turns load-more back on.
        pull.setRefreshing(true);
        idleUntil(() -> !pull.isRefreshing());
        assertTrue(pull.isLoadMoreEnabled());

        // Nothing listens on port 1 of the loopback, so the next request fails; ApiClient.reset()
        // makes the client take the new base URL.
        AppConstants.baseUrl = "http://127.0.0.1:1/";
        ApiClient.reset();
        pull.setRefreshing(true);
        // The failure must end the refresh spinner too.
        idleUntil(() -> !pull.isRefreshing());
        TestServer.get();
    }

    private static String sharedLink(ExhibitActivity exhibit) {
        click(exhibit, R.id.exhibitshare);
        // Returns the "url" extra of the share screen started by the share button.
        return shadowOf(exhibit).getNextStartedActivity().getStringExtra("url");
    }

    private static void click(ExhibitActivity exhibit, int id) {
        exhibit.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
