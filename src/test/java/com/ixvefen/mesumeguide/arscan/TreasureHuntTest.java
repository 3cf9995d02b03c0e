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

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.user.LoginActivityTest;
import com.ixvefen.mesumeguide.arscan.fragment.Level3MessageFragment;
import com.ixvefen.mesumeguide.arscan.fragment.TreasureHuntFragment;
import com.ixvefen.mesumeguide.common.LoginDialogFragment;
import com.ixvefen.mesumeguide.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TreasureHuntTest {

    @Test
    public void signedOutTheHuntAsksForSignIn() {
        AppConstants.userToken = null;
        ArMainActivity ar = open(0);
        tapButton(ar, "寻宝");
        TreasureHuntFragment hunt = (TreasureHuntFragment) top(ar);
        assertTrue(hunt.getChildFragmentManager().findFragmentByTag("fragment_edit_name") instanceof LoginDialogFragment);
    }

    @Test
    public void signedInTheHuntJoinsAndADetectedTaskExhibitGoesIntoThePackage() {
        LoginActivityTest.signInFromTheMineTab("13900000023");
        ArMainActivity ar = open(0);
        tapButton(ar, "寻宝");
        TreasureHuntFragment hunt = (TreasureHuntFragment) top(ar);
        RecyclerView tasks = hunt.getView().findViewById(R.id.treasure_hunt_task);
        tapRow(tasks, R.id.task_title, "一层展厅");
        tapRow(tasks, R.id.task_title, "鎏金铜佛像");

        ar.didDetect(trackable("nj-102"));
        // found: after its animation the treasure's page opens
        idleUntil(() -> top(ar) instanceof Level3MessageFragment);
        hunt.getView().findViewById(R.id.treasure_hunt_backpack).performClick();
        Intent open = shadowOf(ar).getNextStartedActivity();
        TreasureHuntMyPackageActivity bag = Robolectric.buildActivity(TreasureHuntMyPackageActivity.class, open).setup().get();
        tapRow(bag.findViewById(R.id.package_list), R.id.name, "鎏金铜佛像");
        assertEquals(102, shadowOf(bag).getResultIntent().getIntExtra("level3_id", 0));
    }
}
