/*
 * Shows a full-screen, title-less dialog with the progress layout while work runs elsewhere. It
 * holds no state or callbacks, so whoever shows it, such as PayDialogFragment, must also dismiss
 * it.
 */
package com.ixvefen.mesumeguide.common;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvefen.mesumeguide.R;

public class ProgressDialogFragment extends ActivityDialogFragment {

    public ProgressDialogFragment() {
    }

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity, R.style.ProgressDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(View.inflate(activity, R.layout.fragment_progress_dialog, null));
        // It is cancelable by default; a caller can turn that off with setCancelable(false) after
        // showing it, as PayDialogFragment does.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // MATCH_PARENT in both directions stretches the centred window across the whole
            // screen.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // DialogFragment uses the view returned here as the dialog's content, replacing the one
        // set in onCreateDialog.
        return inflater.inflate(R.layout.fragment_progress_dialog, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
