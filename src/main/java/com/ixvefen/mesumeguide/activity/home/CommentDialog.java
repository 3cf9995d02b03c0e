package com.ixvefen.mesumeguide.activity.home;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvefen.mesumeguide.R;

/**
 * The comment box of the older exhibit pages: its send button hands the text to the page, which
 * posts it and closes the box once the comment is in.
 */
public class CommentDialog extends DialogFragment {

    public interface CommentDialogListener {
        void submitComment(String content);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment, container, false);
        final EditText input = view.findViewById(R.id.comment_input);
        // The host activity must implement CommentDialogListener, or the cast throws
        // ClassCastException. Empty text is passed on as "", and the box stays open.
        view.findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommentDialogListener) getActivity()).submitComment(input.getText().toString());
            }
        });
        return view;
    }
}
