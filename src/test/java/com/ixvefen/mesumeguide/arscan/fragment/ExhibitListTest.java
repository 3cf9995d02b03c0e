/*
 * Robolectric tests of the AR screen's exhibit list and search pager. open starts the AR screen
 * through ArMainActivityTest. openList then asks for the list page by setting
 * LEVEL_3_LIST_FRAGMENT on the shared view model and waits until the exhibits' page has rows.
 * Views are measured and laid out by hand to fixed sizes before their rows are read. A tapped
 * exhibit is checked through the id that the list puts into the model's open-exhibit value.
 */
package com.ixvefen.mesumeguide.arscan.fragment;

import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.model;
import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.page;
import static com.ixvefen.standin.TestServer.idleUntil;
import static com.ixvefen.standin.TestServer.tapRow;
import static com.ixvefen.standin.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.user.LoginActivity;
import com.ixvefen.mesumeguide.activity.user.LoginActivityTest;
import com.ixvefen.mesumeguide.arscan.ArMainActivity;
import com.ixvefen.mesumeguide.arscan.ArMainActivityTest;
import com.ixvefen.mesumeguide.common.PayDialogFragment;
import com.ixvefen.mesumeguide.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExhibitListTest {
    /**
     * Set by open or by the English test; the tests read its model after tapping rows.
     */
    private ArMainActivity ar;

    @Before
    public void signedOut() {
        AppConstants.userToken = null;
    }

    /** Opens the exhibit list of the museum in the guide tab's row as its AR screen's button does. */
    private Level3ListAndSearchFragment open(int row) {
        ar = ArMainActivityTest.open(row);
        return openList();
    }

    private Level3ListAndSearchFragment openList() {
        model(ar).setFragmentCommunication(ArMainActivity.LEVEL_3_LIST_FRAGMENT);
        Level3ListAndSearchFragment all = page(ar, Level3ListAndSearchFragment.class);
        // The exhibits' page counts as loaded once at least one row shows a name.
        idleUntil(() -> !names(list(all, 0)).isEmpty());
        return all;
    }

    /** The list of the pager's page (0 the exhibits, 1 the search results). */
    private RecyclerView list(Level3ListAndSearchFragment all, int page) {
        // The pager is measured and laid out at 1000 by 2000 before its pages are looked up, so
        // their lists have views to find and read.
        all.getView().measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        all.getView().layout(0, 0, 1000, 2000);
        for (Fragment f : all.getChildFragmentManager().getFragments()) {
            // A child fragment with a view is the search page exactly when it is a
            // Level3SearchFragment; page 0 takes the first such fragment that is not one.
            if (f.getView() != null && (f instanceof Level3SearchFragment) == (page == 1)) {
                return f.getView().findViewById(R.id.swipe_target);
            }
        }
        throw new AssertionError("no page " + page);
    }

    private String names(RecyclerView list) {
        // Unspecified specs, then a 4000-high layout, give the list room to bind more rows than a
        // short layout would.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // As the tests' expected values show, each name is followed by a newline.
        return texts(list, R.id.name);
    }

    @Test
    public void listsTheMuseumsExhibitsAndOpensOne() {
        Level3ListAndSearchFragment all = open(0);
        RecyclerView list = list(all, 0);
        assertEquals("青瓷莲花尊\n鎏金铜佛像\n明城墙铭文砖\n郑和宝船模型\n", names(list));
        RecyclerView sections = all.getView().findViewById(R.id.recyclerView_top);
        // The second entry of the section strip is checked.
        assertEquals("明代都城", ((TextView) sections.getChildAt(1).findViewById(R.id.content)).getText().toString());
        tapRow(list, R.id.name, "明城墙铭文砖");
        // The list reports a tap by putting the exhibit's id, here 103, into the model's
        // open-exhibit value.
        assertEquals(Integer.valueOf(103), model(ar).getOpenLevel3Message().getValue());
    }

    /** English, chosen on the AR home page, lists the museum's sections and exhibits in English. */
    @Test
    public void inEnglishListsTheEnglishNames() {
        ar = ArMainActivityTest.open(0);
        Spinner languages = ar.findViewById(R.id.spinner);
        // A language's index in languageCodes is its position in the spinner.
        languages.setSelection(AppConstants.languageCodes.indexOf("en"));
        ShadowLooper.idleMainLooper();
        Level3ListAndSearchFragment all = openList();
        assertEquals("Celadon Lotus Zun\nGilt Bronze Buddha\nInscribed Ming Wall Brick\nModel of Zheng He's Treasure Ship\n",
                names(list(all, 0)));
        RecyclerView sections = all.getView().findViewById(R.id.recyclerView_top);
        assertEquals("The Ming Capital", ((TextView) sections.getChildAt(1).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void searchesTheMuseumsExhibits() {
        Level3ListAndSearchFragment all = open(0);
        EditText search = all.getView().findViewById(R.id.serach_edit_text);
        search.setText("明");
        // The editor's search action runs the search, which fills the pager's second page.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> !names(list(all, 1)).isEmpty());
        assertEquals("明城墙铭文砖\n郑和宝船模型\n", names(list(all, 1)));
        tapRow(list(all, 1), R.id.name, "郑和宝船模型");
        assertEquals(Integer.valueOf(104), model(ar).getOpenLevel3Message().getValue());
    }

    @Test
    public void aLockedExhibitAsksToSignInThenToPayAndStaysLocked() {
        // Row 1's museum holds the locked exhibit.
        Level3ListAndSearchFragment all = open(1);
        RecyclerView list = list(all, 0);
        tapRow(list, R.id.name, "太湖石");
        // Started for a result, so the outcome of the sign-in is handed back to the AR screen
        // below.
        Intent started = shadowOf(ar).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        LoginActivity login = LoginActivityTest.signIn(started, "13900000024");
        // receiveResult passes the login screen's result code and intent back to the AR screen,
        // since that return does not happen here on its own.
        shadowOf(ar).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The first child fragment is the exhibits' page, which holds the pay dialog.
        Fragment page = all.getChildFragmentManager().getFragments().get(0);
        assertTrue(page.getChildFragmentManager().findFragmentByTag("PayFragment") instanceof PayDialogFragment);
        // No exhibit id was set, so the exhibit stays closed.
        assertNull(model(ar).getOpenLevel3Message().getValue());
    }
}
