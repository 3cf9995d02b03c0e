/*
 * A dialog that takes comment text and posts it to the server with the parent id, level-3 id and
 * type from its arguments. On success it reports the text and the id the server gave back to the
 * listener, then closes. Callers build it with newInstance, which puts the four values in the
 * arguments bundle, and register a listener with setCommentDialogListener. Empty input is refused
 * with a toast and nothing is sent.
 */
package com.ixvefen.mesumeguide.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvefen.http.ApiRepository;
import com.ixvefen.http.ErrorToaster;
import com.ixvefen.mesumeguide.R;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Writes a comment on a level-3 item, or (parentId other than -1) a reply to one of its comments,
 * sends it and hands it with its new id to the listener. The position names the comment's group
 * in the caller's list (-1 for a new comment).
 */
public class CommentDialogFragment extends ActivityDialogFragment {
    /**
     * Set only through setCommentDialogListener and not kept in the arguments; it may be null,
     * which onSuccess checks.
     */
    private CommentDialogListener commentDialogListener;

    public interface CommentDialogListener {
        /**
         * Called after each successful post. groupPosition and childPosition both receive the
         * dialog's position argument, and id is the value the server returned.
         */
        void commentDialogInterface(int parentId, String content, int groupPosition, int childPosition, int id);
    }

    /**
     * onViewCreated reads the values back from the bundle by these same keys, so any key changed
     * here must change there too.
     */
    public static CommentDialogFragment newInstance(int parentId, int lv3Id, int type, int position) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle args = new Bundle();
        args.putInt("parentId", parentId);
        args.putInt("lv3Id", lv3Id);
        args.putInt("type", type);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCommentDialogListener(CommentDialogListener commentDialogListener) {
        this.commentDialogListener = commentDialogListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_comment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws if the fragment was made without arguments, that is, not through
        // newInstance.
        Bundle args = requireArguments();
        int parentId = args.getInt("parentId");
        int position = args.getInt("position");
        EditText commentEdit = view.findViewById(R.id.comment_edit);
        view.findViewById(R.id.comment_send).setOnClickListener(v -> {
            String content = commentEdit.getText().toString();
            // Only zero-length text is refused here; text made only of spaces passes this check
            // and is sent.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(activity, R.string.not_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            ApiRepository.getInstance().postComment(new DisposableSingleObserver<Integer>() {
                @Override
                public void onSuccess(Integer id) {
                    if (commentDialogListener != null) {
                        commentDialogListener.commentDialogInterface(parentId, content, position, position, id);
                    }
                    // dismiss runs whether or not a listener is set, so the dialog closes after
                    // every successful post.
                    dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the dialog stays open with the typed text kept, so send can be
                    // pressed again.
                    ErrorToaster.showError(e, activity);
                }
            }, parentId, content, args.getInt("lv3Id"), args.getInt("type"));
        });
    }
}
