/*
 * Checks the older screens that list the signed-in user's favourites, footprints and comments,
 * under Robolectric against TestServer. Each list test signs in with Users.signIn, records one
 * action through the app's HttpClient with TestServer.result (a favourite of 101, a view of 103, a
 * comment on 103), opens the list, waits for its one row and checks that clicking it opens the
 * exhibit page with that exId. The last test opens the screens with no token or nothing recorded
 * and checks that each shows no_comment.
 */
package com.ixvefen.mesumeguide.activity.user;

import static com.ixvefen.standin.TestServer.result;
import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.http.api.HttpClient;
import com.ixvefen.http.models.ExhibitData;
import com.ixvefen.http.postData.CommentExGet;
import com.ixvefen.http.postData.CommentExhibit;
import com.ixvefen.http.postData.FavoriteExhibit;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.home.ExhibitActivity;
import com.ixvefen.mesumeguide.activity.home.ExhibitCollectionActivity;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.standin.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** My favourites, footprints and comments (the older screens) list what the signed-in user did. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    @Before
    public void setUp() {
        TestServer.get();
        // Static and shared across tests, so every test starts signed out.
        AppConstants.userToken = null;
    }

    @Test
    public void favouritesListTheUsersExhibitsAndOneOpensIt() {
        AppConstants.userToken = Users.signIn("wx-favourites");
        FavoriteExhibit favorite = new FavoriteExhibit();
        // The ids go as a bracketed list in a string, here the single exhibit 101.
        favorite.setExhibit_ids("[101]");
        // Records the favourite on TestServer before the screen asks for its list.
        result(String.class, s -> new HttpClient().favoriteExhibit(s, null, favorite));
        MyCollectionActivity screen = Robolectric.setupActivity(MyCollectionActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        // The list fills after the server answers, so the test waits for its one row.
        idleUntil(() -> list.getAdapter().getCount() == 1);
        // With a row to show, the no_comment view is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.no_comment).getVisibility());
        shadowOf(list).performItemClick(0);
        assertOpens(screen, ExhibitCollectionActivity.class, "101");
    }

    @Test
    public void footprintsListTheExhibitsSeenAndOneOpensIt() {
        AppConstants.userToken = Users.signIn("wx-footprints");
        // Fetching exhibit 103 while signed in is what makes it appear among the footprints.
        result(ExhibitData.class, s -> new HttpClient().getExhibit(s, null, "103"));
        MyTracksActivity screen = Robolectric.setupActivity(MyTracksActivity.class);
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        idleUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.no_comment).getVisibility());
        // Without a measure and layout the grid binds no holders and
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertOpens(screen, ExhibitCollectionActivity.class, "103");
    }

    @Test
    public void commentsListTheUsersCommentsAndOneShowsItsExhibit() {
        AppConstants.userToken = Users.signIn("wx-comments");
        CommentExhibit comment = new CommentExhibit();
        comment.setContent("砖上有名字");
        comment.setExhibit_id("103");
        // Posts a comment on exhibit 103 for the signed-in user.
        result(CommentExGet.class, s -> new HttpClient().commentExhibit(s, comment));
        MyCommentActivity screen = Robolectric.setupActivity(MyCommentActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);

        // The comment row opens MyCommentMessageActivity, built from the started intent.
        Intent shown = shadowOf(screen).getNextStartedActivity();
        MyCommentMessageActivity message = Robolectric.buildActivity(MyCommentMessageActivity.class, shown).setup().get();
        assertEquals("明城墙铭文砖", ((TextView) message.findViewById(R.id.name)).getText().toString());
        assertEquals("砖上有名字", ((TextView) message.findViewById(R.id.message)).getText().toString());
        message.findViewById(R.id.linearLayout).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes clicks again once its post has run
        // The comment screen opens ExhibitActivity, not the collection page the other lists open.
        assertOpens(message, ExhibitActivity.class, "103");
    }

    @Test
    public void withNothingOrNoOneSignedInTheListsSayNothingIsThere() {
        // failed and unsent are opened while no one is signed in, since setUp clears the token;
        // empty is opened for a user who has no comments.
        MyCollectionActivity failed = Robolectric.setupActivity(MyCollectionActivity.class);
        MyTracksActivity unsent = Robolectric.setupActivity(MyTracksActivity.class);
        AppConstants.userToken = Users.signIn("wx-nothing");
        MyCommentActivity empty = Robolectric.setupActivity(MyCommentActivity.class);
        // Runs the footprints test inline: it signs in another user, waits for its own filled list
        // and opens an exhibit; the main looper is then idled so the earlier screens' posted work
        // has run before they are checked.
        footprintsListTheExhibitsSeenAndOneOpensIt();
        ShadowLooper.idleMainLooper();
        for (Activity screen : new Activity[]{failed, unsent, empty}) {
            assertEquals(View.VISIBLE, screen.findViewById(R.id.no_comment).getVisibility());
        }
        // Only the two ListView screens are checked for rows; the footprints screen uses a
        // RecyclerView.
        assertEquals(0, ((ListView) failed.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(0, ((ListView) empty.findViewById(R.id.listView)).getAdapter().getCount());
    }

    /**
     * Takes the next started intent and checks its class and its exId extra, which is a string.
     */
    private static void assertOpens(Activity screen, Class<?> page, String exhibitId) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        assertEquals(exhibitId, next.getStringExtra("exId"));
    }
}
