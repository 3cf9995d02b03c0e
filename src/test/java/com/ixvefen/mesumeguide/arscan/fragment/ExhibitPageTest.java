/*
 * Robolectric tests of an exhibit's page on the AR screen: its text, audio, image and video
 * banners, comments with their replies, the favourite and the 3D button. open reaches the page by
 * starting the AR screen through ArMainActivityTest and setting the exhibit's id on the shared
 * model, then waits for the name to show. The ar and fragment fields it sets are what the helpers
 * below use. detail and the await calls read and write the same data through ApiRepository
 * directly, so the tests compare what the page shows or sends with the server's own answer.
 */
package com.ixvefen.mesumeguide.arscan.fragment;

import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.model;
import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.page;
import static com.ixvefen.mesumeguide.arscan.ArMainActivityTest.top;
import static com.ixvefen.standin.TestServer.await;
import static com.ixvefen.standin.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.models.CommentData;
import com.ixvefen.http.models.CommentObject;
import com.ixvefen.http.models.Level3Message;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.ar.PlayService;
import com.ixvefen.mesumeguide.activity.home.BigImgActivity;
import com.ixvefen.mesumeguide.activity.home.PlayVideoActivity;
import com.ixvefen.mesumeguide.activity.user.LoginActivity;
import com.ixvefen.mesumeguide.activity.user.LoginActivityTest;
import com.ixvefen.mesumeguide.arscan.ArMainActivity;
import com.ixvefen.mesumeguide.arscan.ArMainActivityTest;
import com.ixvefen.mesumeguide.common.CommentDialogFragment;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.DateStringUtils;
import com.ixvefen.mesumeguide.view.swipetoloadlayout.SwipeToLoadLayout;
import com.ms.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExhibitPageTest {
    /**
     * Both fields are set by open and must be set before comment, viewed or the tests' checks use
     * them.
     */
    private ArMainActivity ar;
    private Level3MessageFragment fragment;

    @Before
    public void signedOutAndBackFrom3D() {
        AppConstants.userToken = null;
        AppConstants.userInfo = null;
        AppConstants.arActive = false;
    }

    /** Opens an exhibit's page on the first museum's AR screen and waits for its text. */
    private View open(int exhibit) {
        return open(0, exhibit);
    }

    /** Opens an exhibit's page on the AR screen of the museum in the guide list's row. */
    private View open(int row, int exhibit) {
        ar = ArMainActivityTest.open(row);
        // Setting the exhibit's id on the model is what opens its page on the AR screen.
        model(ar).setOpenLevel3Message(exhibit);
        fragment = page(ar, Level3MessageFragment.class);
        View page = fragment.getView();
        idleUntil(() -> ((TextView) page.findViewById(R.id.textView_exhibit_name)).length() > 0);
        return page;
    }

    /** A finger on a view in one of the list's rows, as a user taps it. */
    private static void touch(ExpandableListView list, View row, View view) {
        // Gives the view's centre in the list's coordinates: the row's offset plus the view's
        // offset within the row, so the view must be a direct child of the row. With a row top of
        // 200 and a view at top 10, 40 high, y is 230.
        float x = row.getLeft() + view.getLeft() + view.getWidth() / 2f;
        float y = row.getTop() + view.getTop() + view.getHeight() / 2f;
        // A down and then an up event at the same point, 10 ms apart, go through the list's own
        // touch handling, unlike performClick on the view.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // List views handle taps through posted and delayed tasks, so delayed ones are run too.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    private Level3Message.DataBean detail(int exhibit) {
        // Reads the exhibit's detail straight from the repository, to compare with what the page
        // shows.
        return await(Level3Message.DataBean.class, o -> ApiRepository.getInstance().loadLevel3Message(o, exhibit, 1));
    }

    /** Writes a comment in the page's comment box and sends it. */
    private void comment(View page, String text) {
        page.findViewById(R.id.textView_comment).performClick();
        ShadowLooper.idleMainLooper();
        // The comment dialog lives in the page's child fragment manager under this tag.
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("CommentDialogFragment");
        ((EditText) dialog.getView().findViewById(R.id.comment_edit)).setText(text);
        dialog.getView().findViewById(R.id.comment_send).performClick();
        // Waits until the dialog is no longer added.
        idleUntil(() -> !dialog.isAdded());
    }

    /** The image that a tap on the banner's page opens the viewer at. */
    private String viewed(Banner banner, int position) {
        ((View) banner.getAdapter().instantiateItem(banner, position)).performClick();
        // The viewer gets the image list and an index into it; the image at that index is
        // returned.
        Intent viewer = shadowOf(ar).getNextStartedActivity();
        // With no location extra, -1 makes get throw and the test fails.
        return viewer.getStringArrayListExtra("img").get(viewer.getIntExtra("location", -1));
    }

    /** The texts of a comment's replies, "" for the row that shows more. */
    private static List<String> replies(ExpandableListView comments, int group) {
        List<String> texts = new ArrayList<>();
        // Every child row is a CommentObject, the show-more row included, and its content is
        // taken.
        for (int i = 0; i < comments.getExpandableListAdapter().getChildrenCount(group); i++) {
            texts.add(((CommentObject) comments.getExpandableListAdapter().getChild(group, i)).getContent());
        }
        return texts;
    }

    /** Taps the row that shows more of a comment's replies and waits for the page of them. */
    private static void showMore(ExpandableListView comments, int group) {
        // The show-more row is the group's last child, at rows - 1; the click goes to its flat
        // position in the list.
        int rows = comments.getExpandableListAdapter().getChildrenCount(group);
        comments.performItemClick(null, comments.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, rows - 1)), 0);
        // The child count changes once the next page of replies has been added.
        idleUntil(() -> comments.getExpandableListAdapter().getChildrenCount(group) != rows);
    }

    @Test
    public void showsTheExhibitAndPlaysItsAudio() {
        // Every media source reports 95000 ms, so the page shows the length as 01:35 (95 s is 1
        // min 35 s).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95000, 0));
        View page = open(101);
        assertEquals("青瓷莲花尊", ((TextView) page.findViewById(R.id.textView_exhibit_name)).getText().toString());
        ExpandableListView list = page.findViewById(R.id.swipe_target);
        // The list is laid out at 1000 by 2000, so its header row exists to be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // The list's first child is the header, and the header's first child is the description.
        TextView text = (TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals("器身堆塑多层莲瓣，是南朝青瓷的代表作。", text.getText().toString());
        assertEquals("01:35", ((TextView) page.findViewById(R.id.textView_endaudio)).getText().toString());
        idleUntil(() -> ArMainActivityTest.audio != null);
        page.findViewById(R.id.imageViewPlayAudio).performClick();
        // Once it plays, the player's source must be the exhibit's Mandarin audio address as the
        // server reports it.
        idleUntil(() -> ArMainActivityTest.audio.getPlayer().isPlaying());
        assertEquals(DataSource.toDataSource(detail(101).getAudio().getMandarin().getUrl()),
                shadowOf(ArMainActivityTest.audio.getPlayer()).getDataSource());
        // A second tap on the same button stops playback.
        page.findViewById(R.id.imageViewPlayAudio).performClick();
        assertFalse(ArMainActivityTest.audio.getPlayer().isPlaying());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the text's lines as a real layout breaks them
    public void aLongDescriptionShowsItsFirstLinesAndOpensWholeOnATapAndClosesOnAnother() {
        ExpandableListView list = open(103).findViewById(R.id.swipe_target);
        ShadowLooper.idleMainLooper();
        ViewGroup header = (ViewGroup) list.getChildAt(0);
        TextView text = (TextView) header.getChildAt(0);
        assertEquals(detail(103).getDescription(), text.getText().toString());
        Layout lines = text.getLayout();
        int padding = text.getTotalPaddingTop() + text.getTotalPaddingBottom();
        assertTrue(lines.getLineCount() > 4);
        // Collapsed, the text is as tall as its first four lines plus padding. getLineTop(4) is
        // the top of the fifth line: with 40-pixel lines and 10 pixels of padding, that gives 160
        // + 10 = 170.
        assertEquals(lines.getLineTop(4) + padding, text.getHeight());

        touch(list, header, text);
        // Expanded, it takes the layout's full height plus padding.
        assertEquals(lines.getHeight() + padding, text.getHeight());

        touch(list, header, text);
        assertEquals(lines.getLineTop(4) + padding, text.getHeight());
    }

    @Test
    public void eachBannerPageOpensTheMediumThatItShowsOnItsOwnAddress() {
        View page = open(104);
        Level3Message.DataBean exhibit = detail(104);
        // The container's two banners are read by position: 0 is the left one, 1 the right.
        Banner banner = (Banner) ((ViewGroup) page.findViewById(R.id.linearLayout_imagevideo)).getChildAt(0);
        // instantiateItem builds the banner's page view for a position without scrolling to it.
        View video = (View) banner.getAdapter().instantiateItem(banner, 0);
        // Only the video page shows the play icon.
        assertEquals(View.VISIBLE, video.findViewById(R.id.play).getVisibility());
        video.performClick();
        VideoView player = Robolectric.buildActivity(PlayVideoActivity.class, shadowOf(ar).getNextStartedActivity())
                .setup().get().findViewById(R.id.videoView);
        assertEquals(exhibit.getVideo().get(0).getVideo().getUrl(), shadowOf(player).getVideoURIString());

        View image = (View) banner.getAdapter().instantiateItem(banner, 1);
        assertEquals(View.GONE, image.findViewById(R.id.play).getVisibility());
        image.performClick();
        BigImgActivity big = Robolectric.buildActivity(BigImgActivity.class, shadowOf(ar).getNextStartedActivity()).setup().get();
        List<String> images = exhibit.getImages().stream().map(Level3Message.DataBean.ImagesBean::getUrl).collect(Collectors.toList());
        // The viewer's imageUrls field, read by reflection, must list the exhibit's images in the
        // server's order.
        assertEquals(images, ReflectionHelpers.getField(big, "imageUrls"));

        // the left banner shows the video, then the images; the right one the other way round
        assertEquals(images.get(0), viewed(banner, 1));
        assertEquals(images.get(1), viewed(banner, 2));
        Banner right = (Banner) ((ViewGroup) page.findViewById(R.id.linearLayout_imagevideo)).getChildAt(1);
        // In the right banner the images come in reverse order, so position 0 shows the second
        // image.
        assertEquals(images.get(1), viewed(right, 0));
        assertEquals(images.get(0), viewed(right, 1));
    }

    @Test
    public void backClosesThePageWhileItsAudioServiceIsStillToConnect() {
        Application app = RuntimeEnvironment.getApplication();
        // With the service unbindable its connection never arrives, so back is tried while the
        // page is still waiting for it.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, PlayService.class));
        open(101).findViewById(R.id.textView_back).performClick();
        ShadowLooper.idleMainLooper();
        // The page must leave the top even though its audio service never connected.
        assertFalse(top(ar) instanceof Level3MessageFragment);
    }

    @Test
    public void aCommentAndItsLikeReachTheServer() {
        LoginActivityTest.signInFromTheMineTab("13900000026");
        View page = open(102);
        comment(page, "好看");

        ExpandableListView comments = page.findViewById(R.id.swipe_target);
        // A fresh view is asked for group 0, the comment just sent, without laying out the list;
        // the server's first record is checked below.
        View group = comments.getExpandableListAdapter().getGroupView(0, true, null, new FrameLayout(ar));
        assertEquals(AppConstants.userInfo.getNickname(), ((TextView) group.findViewById(R.id.user_parent_name)).getText().toString());
        group.findViewById(R.id.button_zhan).performClick();
        // The like counter shows 1 once the like has been applied.
        idleUntil(() -> "1".contentEquals(((TextView) group.findViewById(R.id.like_number)).getText()));
        CommentData.DataBean onServer = await(CommentData.DataBean.class,
                o -> ApiRepository.getInstance().loadComments(o, 102, 1, 20, 1, -1));
        assertEquals("好看", onServer.getRecords().get(0).getContent());
        assertEquals(1, onServer.getRecords().get(0).getStar());
    }

    @Test
    public void signedInOnTheMineTabsSignInAReplyOpensTheReplyBox() {
        LoginActivityTest.signInFromTheMineTab("13900000025");
        // A parent of -1 posts a top-level comment; the id it returns is then the parent of the
        // reply.
        int comment = await(Integer.class, o -> ApiRepository.getInstance().postComment(o, -1, "好看", 104, 1));
        await(Integer.class, o -> ApiRepository.getInstance().postComment(o, comment, "同感", 104, 1));
        View page = open(104);
        ExpandableListView comments = page.findViewById(R.id.swipe_target);
        // Waits for the comments and for group 0 to have more than one child row.
        idleUntil(() -> comments.getExpandableListAdapter().getGroupCount() > 0 && comments.getExpandableListAdapter().getChildrenCount(0) > 1);
        comments.expandGroup(0);
        comments.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        comments.layout(0, 0, 1000, 2000);
        // Subtracting the first visible position from the child's flat position gives its index
        // among the list's current child views.
        View reply = comments.getChildAt(comments.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)) - comments.getFirstVisiblePosition());
        // Touching the reply's text, rather than calling performClick, goes through the list's own
        // click handling.
        touch(comments, reply, reply.findViewById(R.id.comment_content_child));
        assertTrue(fragment.getChildFragmentManager().findFragmentByTag("CommentDialogFragment") instanceof CommentDialogFragment);
    }

    @Test
    public void aReplyShowsTheDayItWasWrittenOn() {
        ExpandableListView comments = open(101).findViewById(R.id.swipe_target);
        idleUntil(() -> comments.getExpandableListAdapter().getGroupCount() > 0);
        // the data's comment on the exhibit, with a reply of the next day
        int group = 0;
        // The loop finds the group by its content; it needs that comment to be present, or
        // getGroup runs past the end.
        while (!"釉色青翠".equals(((CommentObject) comments.getExpandableListAdapter().getGroup(group)).getContent())) {
            group++;
        }
        long written = ((CommentObject) comments.getExpandableListAdapter().getChild(group, 0)).getCreateTime();
        View reply = comments.getExpandableListAdapter().getChildView(group, 0, false, null, new FrameLayout(ar));
        // The reply's view shows its text, a space, then its creation time as
        // DateStringUtils.formatChineseDate formats it.
        assertEquals("第二天又来看了 " + DateStringUtils.formatChineseDate(written),
                ((TextView) reply.findViewById(R.id.comment_content_child)).getText().toString());
    }

    @Test
    public void eachCommentsRepliesPageOnAfterARefreshAndAfterANewCommentAndTheNextPage() {
        LoginActivityTest.signInFromTheMineTab("13900000029");
        // on an exhibit that no other test comments on: one comment more than a page of them, the
        // first and the last with four replies each
        for (int i = 1; i <= 21; i++) {
            String text = "第" + i + "条";
            int comment = await(Integer.class, o -> ApiRepository.getInstance().postComment(o, -1, text, 107, 1));
            for (int reply = 1; (i == 1 || i == 21) && reply <= 4; reply++) {
                String replyText = "回复" + reply;
                await(Integer.class, o -> ApiRepository.getInstance().postComment(o, comment, replyText, 107, 1));
            }
        }
        // Row 2's museum holds exhibit 107.
        View page = open(2, 107);
        ExpandableListView comments = page.findViewById(R.id.swipe_target);
        idleUntil(() -> comments.getExpandableListAdapter().getGroupCount() > 0);
        // Group 0 is the newest comment, the twenty-first, whose replies showMore pages in.
        showMore(comments, 0);
        List<String> shown = replies(comments, 0);

        SwipeToLoadLayout swipe = page.findViewById(R.id.swipeToLoadLayout);
        // A refresh reloads the comments; the replies paged in after it must match those shown
        // before it.
        swipe.setRefreshing(true);
        idleUntil(() -> !swipe.isRefreshing());
        showMore(comments, 0);
        assertEquals(shown, replies(comments, 0));

        // One more comment, then the next page, puts comment 1, the oldest, last in the list.
        comment(page, "好看");
        swipe.setLoadingMore(true);
        idleUntil(() -> !swipe.isLoadingMore());
        int last = comments.getExpandableListAdapter().getGroupCount() - 1;
        assertEquals("第1条", ((CommentObject) comments.getExpandableListAdapter().getGroup(last)).getContent());
        showMore(comments, last);
        // More than four child rows after showMore means its replies were paged in as for the
        // first group.
        assertTrue(replies(comments, last).size() > 4);
    }

    @Test
    public void favouriteNeedsASignedInUserAndReachesTheServer() {
        View page = open(103);
        page.findViewById(R.id.imageView_collect).performClick();
        // Signed out, the collect button starts LoginActivity instead of sending anything.
        Intent login = shadowOf(ar).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivityTest.signIn(login, "13900000027");
        page.findViewById(R.id.imageView_collect).performClick();
        // Polls the server's detail until it reports the exhibit as a favourite.
        idleUntil(() -> detail(103).isFavorite());
    }

    @Test
    public void the3DButtonOpensThe3DPageWhichClosesAgain() {
        View page = open(103);
        page.findViewById(R.id.imageViewThreeD).performClick();
        // The 3D button puts the exhibit's id into the model's 3D value, which shows
        // ThreedFragment; closing that page clears the value.
        assertEquals(Integer.valueOf(103), model(ar).getThreePath().getValue());

        ThreedFragment threeD = page(ar, ThreedFragment.class);
        threeD.getView().findViewById(R.id.close_3d).performClick();
        assertNull(model(ar).getThreePath().getValue());
    }
}
