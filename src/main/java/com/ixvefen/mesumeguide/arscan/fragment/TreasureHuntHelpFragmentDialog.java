/*
 * A full-screen help dialog that shows an image loaded with Glide from the "url" argument. A tap
 * anywhere on the view dismisses it. The host activity is captured in onAttach and used to build
 * the dialog, load the image and colour the navigation bar. The navigation bar is set to black on
 * both the dialog window and the host activity's window.
 */
package com.ixvefen.mesumeguide.arscan.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.ixvefen.mesumeguide.R;

public class TreasureHuntHelpFragmentDialog extends DialogFragment {

    private Activity activity;

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity. Any other context throws
        // ClassCastException here.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity, R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(View.inflate(activity, R.layout.fragmentdialog_treaturehelp, null));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            //设置弹出位置
            WindowManager.LayoutParams params = window.getAttributes();
            // Centred and matching the parent, on the full-screen dialog style, so the help covers
            // the whole screen.
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setNavigationBarColor(Color.BLACK);
            window.setAttributes(params);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentdialog_treaturehelp, container);
        ImageView imageView = view.findViewById(R.id.treature_help);
        // With no arguments, the image view is left without a Glide load.
        if(getArguments() != null){
            Glide.with(activity).load(getArguments().getString("url")).into(imageView);
        }
        // The click listener is on the root view, so a tap on the image or anywhere else closes
        // the dialog.
        view.setOnClickListener((v)->{
            dismiss();
        });
        // This changes the host activity's own window, not only the dialog's window.
        activity.getWindow().setNavigationBarColor(Color.BLACK);
        return view;
    }
    
}
