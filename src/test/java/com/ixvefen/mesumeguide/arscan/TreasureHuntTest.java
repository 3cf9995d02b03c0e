/*
 * Robolectric tests of the AR screen's treasure hunt page, built on ArMainActivityTest's helpers.
 * Signed out, the hunt button shows a login dialog. huntTheBuddha signs in through
 * LoginActivityTest's mine-tab flow, opens the first museum's hunt and picks a task by its titles;
 * a detection of that exhibit is then followed into the package screen. The last test recreates
 * the screen in the middle of the found animation and checks that no pending work fails on the
 * detached page.
 */
package com.ixvefen.mesumeguide.arscan;

import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.open;
import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.tapButton;
import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.top;
import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.trackable;
import static com.ixvefen.standin.TestServer.idleUntil;
import static com.ixvefen.standin.TestServer.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.user.LoginActivityTest;
import com.ixvefen.mesumeguide.arscan.fragment.Level3MessageFragment;
import com.ixvefen.mesumeguide.arscan.fragment.TreasureHuntFragment;
import com.ixvefen.mesumeguide.common.LoginDialogFragment;
import com.ixvefen.mesumeguide.util.AppConstants;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TreasureHuntTest {

    @Test
    public void signedOutTheHuntAsksForSignIn() {
        // Signed out explicitly, since this class has no @Before resetting the token.
        AppConstants.userToken = null;
        ArMainActivity ar = open(0);
        tapButton(ar, "寻宝");
        TreasureHuntFragment hunt = (TreasureHuntFragment) top(ar);
        assertTrue(hunt.getChildFragmentManager().findFragmentByTag("fragment_edit_name") instanceof LoginDialogFragment);
    }

    /** Signed in with the phone, the first museum's hunt with the gilt Buddha's task chosen. */
    private static ArMainActivity huntTheBuddha(String phone) {
        // Sign-in comes before open, so the hunt page already has a token when the AR screen
        // starts.
        LoginActivityTest.signInFromTheMineTab(phone);
        ArMainActivity ar = open(0);
        tapButton(ar, "寻宝");
        RecyclerView tasks = top(ar).getView().findViewById(R.id.treasure_hunt_task);
        // The two rows are tapped in order by their titles; the second is the task this helper's
        // name refers to.
        tapRow(tasks, R.id.task_title, "一层展厅");
        tapRow(tasks, R.id.task_title, "鎏金铜佛像");
        return ar;
    }

    @Test
    public void signedInTheHuntJoinsAndADetectedTaskExhibitGoesIntoThePackage() {
        ArMainActivity ar = huntTheBuddha("13900000023");
        TreasureHuntFragment hunt = (TreasureHuntFragment) top(ar);

        // nj-102 is the marker of the chosen task's exhibit, so detecting it finds the treasure.
        ar.didDetect(trackable("nj-102"));
        // found: after its animation the treasure's page opens
        idleUntil(() -> top(ar) instanceof Level3MessageFragment);
        hunt.getView().findViewById(R.id.treasure_hunt_backpack).performClick();
        Intent open = shadowOf(ar).getNextStartedActivity();
        TreasureHuntMyPackageActivity bag = Robolectric.buildActivity(TreasureHuntMyPackageActivity.class, open).setup().get();
        tapRow(bag.findViewById(R.id.package_list), R.id.name, "鎏金铜佛像");
        // Tapping the found item sets a result carrying the exhibit's id, 102, for the AR screen.
        assertEquals(102, shadowOf(bag).getResultIntent().getIntExtra("level3_id", 0));
    }

    /**
     * The phone is turned as a found treasure shows, within the wait before its animation: nothing
     * is left to run on the old page. From then on the screen's frames move only with the test's
     * clock (Robolectric keeps animating views that have left their window).
     */
    @Test
    public void aTreasureFoundAsThePhoneTurnsLeavesNothingToRunOnTheOldPage() {
        ArMainActivity ar = huntTheBuddha("13900000029");
        TreasureHuntFragment hunt = (TreasureHuntFragment) top(ar);
        View found = hunt.getView().findViewById(R.id.ex_image);
        AtomicBoolean turned = new AtomicBoolean();
        // The listener fires on every layout pass; the flag makes the recreate happen only once,
        // on the first pass where the found image is visible.
        hunt.getView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (found.getVisibility() == View.VISIBLE && !turned.getAndSet(true)) {
                ar.recreate();
                // Posted to the main looper, so the choreographer is paused only after the tasks
                // already queued, including the recreate's, have run.
                new Handler(Looper.getMainLooper()).post(() -> ShadowChoreographer.setPaused(true));
            }
        });
        ar.didDetect(trackable("nj-102"));
        // The old fragment loses its activity once recreate has replaced the screen.
        idleUntil(() -> hunt.getActivity() == null);
        // Three seconds on the test clock run any delayed work the old page left; the test passes
        // if none of it fails.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }
}
