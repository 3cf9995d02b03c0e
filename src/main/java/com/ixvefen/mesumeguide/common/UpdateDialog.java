/*
 * Dialog asking the user to update the app, in a normal or forced mode chosen by the forceUpdate
 * argument from newInstance. onCreateDialog reads the flag to decide whether the dialog can be
 * cancelled. onViewCreated reads it again to choose whether the cancel button or the must-update
 * text is hidden. The OK button opens the app's own store page and does not dismiss the dialog.
 */
package com.ixvefen.mesumeguide.common;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixvefen.mesumeguide.R;

public class UpdateDialog extends ActivityDialogFragment {

    public static UpdateDialog newInstance(boolean forceUpdate) {
        UpdateDialog updateDialog = new UpdateDialog();
        Bundle bundle = new Bundle();
        // Read back with getBoolean in onCreateDialog and onViewCreated, where a missing key
        // counts as false.
        bundle.putBoolean("forceUpdate", forceUpdate);
        updateDialog.setArguments(bundle);
        return updateDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @androidx.annotation.NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity, R.style.AppDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = View.inflate(activity, R.layout.fragment_update, null);
        Bundle arguments = getArguments();
        // Cancellable by default; the forced branch below turns this off.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (arguments != null) {
            // In forced mode back presses and outside taps cannot close it and the cancel button
            // is hidden, so no user action in this class dismisses it.
            if (arguments.getBoolean("forceUpdate")) {
                // The fragment applies its own flag to the dialog when it shows it.
                setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            } else {
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
            }
        } else {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setContentView(content);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null)   {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned here becomes the dialog's content, replacing the one set in
        // onCreateDialog.
        return inflater.inflate(R.layout.fragment_update, container);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        Button cancelButton = view.findViewById(R.id.cancel_button);
        TextView mustUpdateText = view.findViewById(R.id.must_update);
        // With null arguments neither view is hidden.
        if (arguments != null){
            if(arguments.getBoolean("forceUpdate")){
                cancelButton.setVisibility(View.GONE);
            } else{
                mustUpdateText.setVisibility(View.GONE);
            }
        }
        Button okButton = view.findViewById(R.id.ok_button);
        okButton.setOnClickListener(v -> {
            try {
                // The package name comes from the running app, so the market URI opens this app's
                // own store listing.
                Uri uri = Uri.parse("market://details?id=" + v.getContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        cancelButton.setOnClickListener(v -> {
            dismiss();
        });
    }
}
