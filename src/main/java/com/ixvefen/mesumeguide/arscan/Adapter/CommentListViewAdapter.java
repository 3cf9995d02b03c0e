/*
 * Backs an expandable list where each group is a top-level comment and its children are that
 * comment's replies, with the two lists indexed in step. Group rows show author, formatted time,
 * like count and text, and change background and divider lines depending on whether the comment
 * has replies. Tapping the like button posts a like through ApiRepository and, on success, flips
 * the comment's like flag and adjusts its star count in the shared list; without a user token it
 * opens the login screen instead. Child rows show either a "view more" placeholder or the reply
 * with its time styled and a bold "who replies to whom" header. Both row kinds are inflated fresh
 * on each call rather than reused.
 */
package com.ixvefen.mesumeguide.arscan.Adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.http.models.CommentObject;
import com.ixvefen.http.models.NoReturn;
import com.ixvefen.mesumeguide.R;
import com.ixvefen.mesumeguide.activity.user.LoginActivity;
import com.ixvefen.mesumeguide.util.AppConstants;
import com.ixvefen.mesumeguide.util.DateStringUtils;
import com.ixvefen.mesumeguide.util.SoundPlayer;
import com.ixvefen.mesumeguide.view.ExpandableTextView;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.LinkedList;
import java.util.List;

public class CommentListViewAdapter extends BaseExpandableListAdapter {
    private final List<CommentObject> comments;
    /**
     * replies.get(i) holds the replies to comments.get(i); the adapter keeps both caller lists and
     * updates CommentObject entries in place.
     */
    private final List<LinkedList<CommentObject>> replies;
    public CommentListViewAdapter(List<CommentObject> comments, List<LinkedList<CommentObject>> replies){
        this.comments = comments;
        this.replies = replies;
    }
    @Override
    public int getGroupCount() {
        return comments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Needs a child list for every group index; a shorter reply list throws here, even though
        // getGroupView checks the size.
        return replies.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return comments.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return replies.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so children in different groups share the same ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, final ViewGroup group) {
        // The passed-in view is not reused: a new row and holder are built on each call, and the
        // tag set below is not read back in this class.
        view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_comment_parent, group, false);
        final GroupViewHolder groupViewHolder = new GroupViewHolder();
        groupViewHolder.linearLayout_comment = view.findViewById(R.id.linearLayout_comment);
        groupViewHolder.likeNumber = view.findViewById(R.id.like_number);
        groupViewHolder.userParentName = view.findViewById(R.id.user_parent_name);
        groupViewHolder.parentCommentTime = view.findViewById(R.id.parent_comment_time);
        groupViewHolder.buttonZhan = view.findViewById(R.id.button_zhan);
        groupViewHolder.text_comment = view.findViewById(R.id.text_comment);
        groupViewHolder.line = view.findViewById(R.id.line);
        groupViewHolder.line1 = view.findViewById(R.id.line1);

        view.setTag(groupViewHolder);


        // When the reply list has no entry for this group, background and divider lines keep the
        // layout's defaults.
        if (replies.size() > groupPosition){
            // A comment with replies gets a top-rounded background that the reply rows below
            // continue; one without replies gets a standalone background and hides both lines.
            if (replies.get(groupPosition).size() > 0) {
                groupViewHolder.linearLayout_comment.setBackground(view.getContext().getDrawable(R.drawable.comment_top_radius_background));

            } else {
                groupViewHolder.linearLayout_comment.setBackground(view.getContext().getDrawable(R.drawable.fragment_edit_background));
                groupViewHolder.line.setVisibility(View.GONE);
                groupViewHolder.line1.setVisibility(View.GONE);
            }
        }

        groupViewHolder.userParentName.setText(comments.get(groupPosition).getNickname());
        groupViewHolder.parentCommentTime.setText(DateStringUtils.formatChineseDate(comments.get(groupPosition).getCreateTime()));
        groupViewHolder.likeNumber.setText(String.valueOf(comments.get(groupPosition).getStar()));
        groupViewHolder.text_comment.setText(comments.get(groupPosition).getContent());

        // A new listener is attached per inflated row; its callbacks capture this group position
        // and holder.
        groupViewHolder.buttonZhan.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Not logged in: undo the button's visual like and open LoginActivity, with no
                // request sent.
                if (TextUtils.isEmpty(AppConstants.userToken)) {
                    groupViewHolder.buttonZhan.setLiked(false);
                    groupViewHolder.buttonZhan.getContext().startActivity(new Intent(group.getContext(), LoginActivity.class));
                    return;
                }
                //点赞
                DisposableSingleObserver<NoReturn> observer = new DisposableSingleObserver<NoReturn>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On failure the button is reverted and the comment's flag and count stay
                        // as they were.
                        groupViewHolder.buttonZhan.setLiked(false);
                        ErrorToaster.showError(e, groupViewHolder.buttonZhan.getContext());

                    }

                    @Override
                    public void onSuccess(NoReturn noReturn) {
                        // Flag first, then count follows it: an unliked comment with 5 stars
                        // becomes liked with 6; a liked one with 6 would become unliked with 5.
                        comments.get(groupPosition).setLike(!comments.get(groupPosition).isLike());
                        if (comments.get(groupPosition).isLike()){
                            comments.get(groupPosition).setStar(comments.get(groupPosition).getStar()+1);
                        } else {
                            comments.get(groupPosition).setStar(comments.get(groupPosition).getStar()-1);
                        }

                        // Only the count text is refreshed here; the button already shows the
                        // liked state set by the tap.
                        groupViewHolder.likeNumber.setText(String.valueOf(comments.get(groupPosition).getStar()));
                    }
                };

                // The current flag, still unchanged at this point, is the request's "deleted": an
                // unliked comment asks to add the like, which onSuccess then records.
                ApiRepository.getInstance().postCommentLike(observer, null, comments.get(groupPosition).getId(), comments.get(groupPosition).isLike(), null);

            }

            // Tapping an already liked button plays the click sound and forces it back to liked,
            // so a like cannot be withdrawn from this row.
            @Override
            public void unLiked(LikeButton likeButton) {
                SoundPlayer.playButton();
                groupViewHolder.buttonZhan.setLiked(true);
            }
        });

        // Since the row is newly inflated, the button's state is restored from the model on every
        // call.
        groupViewHolder.buttonZhan.setLiked(comments.get(groupPosition).isLike());

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup group) {
        view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_comment_child, group,false);
        final ChildViewHolder childViewHolder = new ChildViewHolder();
        childViewHolder.whoReplyWho = view.findViewById(R.id.who_reply_who);
        childViewHolder.commentContentChild = view.findViewById(R.id.comment_content_child);
        view.setTag(childViewHolder);
        // Both size checks must pass for the row to be styled; otherwise the freshly inflated view
        // is returned as the layout defines it.
        if (replies.size() > 0) {
            if (groupPosition < replies.size() && childPosition < replies.get(groupPosition).size()) {
                // The last reply gets a bottom-rounded background, closing the card begun by the
                // group's top-rounded background; earlier replies use a square one.
                if ((replies.get(groupPosition).size() == (childPosition + 1))) {
                    view.setBackground(view.getContext().getDrawable(R.drawable.comment_bottom_radius_background));
                } else {
                    view.setBackground(view.getContext().getDrawable(R.drawable.comment_squer_background));
                }

                // A show-more entry hides the content view and uses the header view for the
                // right-aligned "查看更多" label.
                if (replies.get(groupPosition).get(childPosition).isShowMore()) {
                    childViewHolder.commentContentChild.setVisibility(View.GONE);
                    childViewHolder.whoReplyWho.setText("查看更多");
                    childViewHolder.whoReplyWho.setGravity(Gravity.END);
                } else {
                    String commentContent = replies.get(groupPosition).get(childPosition).getContent();
                    // The appended time is the reply's creation time. The spans cover the part after
                    // the content, from the separating space to the end.
                    String commentContentString = commentContent + " " + DateStringUtils.formatChineseDate(replies.get(groupPosition).get(childPosition).getCreateTime());

                    SpannableString commentContentBuilder = new SpannableString(commentContentString);
                    // Example: content "Nice" and time T give "Nice T"; all three spans run from
                    // index 4, the space, to the end, making the time italic, gray and 11sp.
                    commentContentBuilder.setSpan(new StyleSpan(Typeface.ITALIC), commentContent.length(), commentContentBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    commentContentBuilder.setSpan(new ForegroundColorSpan(Color.GRAY), commentContent.length(), commentContentBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    commentContentBuilder.setSpan(new AbsoluteSizeSpan((int)(view.getContext().getResources().getDimension(R.dimen.sp_11))), commentContent.length(), commentContentBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    childViewHolder.commentContentChild.setText(commentContentBuilder);
                    childViewHolder.commentContentChild.setVisibility(View.VISIBLE);

                    String whoReplyWhoNickName = replies.get(groupPosition).get(childPosition).getNickname();
                    String replyWhoName = replies.get(groupPosition).get(childPosition).getReplyMemberNickName();

                    String whoReplyWhoString = whoReplyWhoNickName + " 回复 " + replyWhoName;

                    SpannableString whoReplyWhoText = new SpannableString(whoReplyWhoString);
                    // The second span skips the nickname plus the 4-character " 回复 " separator.
                    // Example: "Ann" and "Bo" give "Ann 回复 Bo", bold at 0–3 and 7–9.
                    whoReplyWhoText.setSpan(new StyleSpan(Typeface.BOLD), 0, whoReplyWhoNickName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    whoReplyWhoText.setSpan(new StyleSpan(Typeface.BOLD), whoReplyWhoNickName.length() + 4, whoReplyWhoNickName.length() + 4 + replyWhoName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    childViewHolder.whoReplyWho.setText(whoReplyWhoText);
                    childViewHolder.whoReplyWho.setGravity(Gravity.START);
                }
            }
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list report taps on reply rows to its child click listener.
        return true;
    }


    static class GroupViewHolder {
        public CommentObject mItem;
        TextView userParentName;
        TextView likeNumber;
        TextView parentCommentTime;
        LikeButton buttonZhan;
        LinearLayout linearLayout_comment;
        ExpandableTextView text_comment;
        View line;
        View line1;
    }

    static class ChildViewHolder {
        TextView whoReplyWho;
        ExpandableTextView commentContentChild;
    }
}
