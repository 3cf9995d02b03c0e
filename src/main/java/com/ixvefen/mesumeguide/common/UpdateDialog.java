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

/**
 * Prompt to update the app; with forceUpdate it cannot be dismissed and hides its cancel button.
 */
public class UpdateDialog extends ActivityDialogFragment {

    /**
     * forceUpdate is kept in the arguments so it survives the fragment being recreated.
     */
    public static UpdateDialog newInstance(boolean forceUpdate) {
        UpdateDialog updateDialog = new UpdateDialog();
        Bundle bundle = new Bundle();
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
        Dialog update = new Dialog(activity, R.style.AppDialogTheme);
        update.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = View.inflate(activity, R.layout.fragment_update, null);
        Bundle arguments = getArguments();
        // Defaults to cancelable; only an explicit forceUpdate of true locks the dialog, and
        // missing arguments count as optional.
        update.setCancelable(true);
        update.setCanceledOnTouchOutside(true);
        if (arguments != null) {
            if (arguments.getBoolean("forceUpdate")) {
                // The fragment applies its own flag to the dialog when it shows it.
                setCancelable(false);
                update.setCanceledOnTouchOutside(false);
            } else {
                update.setCancelable(true);
                update.setCanceledOnTouchOutside(true);
            }
        } else {
            update.setCancelable(true);
            update.setCanceledOnTouchOutside(true);
        }
        update.setContentView(content);
        Window dialogWindow = update.getWindow();
        if (dialogWindow != null)   {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        return update;
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        TextView v = view.findViewById(R.id.must_update);
        if (arguments != null){
            // Forced: hide cancel and keep the must-update notice. Optional: hide the notice and
            // keep cancel.
            if(arguments.getBoolean("forceUpdate")){
                cancelButton.setVisibility(View.GONE);
            } else{
                v.setVisibility(View.GONE);
            }
        }
        Button okButton = view.findViewById(R.id.ok_button);
        okButton.setOnClickListener(v1 -> {
            try {
                // Opens this app's store page; NEW_TASK is added because a plain Context may not
                // be an activity.
                Uri uri = Uri.parse("market://details?id=" + v1.getContext().getPackageName());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v1.getContext().startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        cancelButton.setOnClickListener(v1 -> {
            dismiss();
        });
    }
}
