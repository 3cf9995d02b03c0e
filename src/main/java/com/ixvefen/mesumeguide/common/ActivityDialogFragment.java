/*
 * Keeps the host Activity from onAttach, so subclasses can build dialogs and read resources from
 * it.
 */
package com.ixvefen.mesumeguide.common;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.DialogFragment;

public class ActivityDialogFragment extends DialogFragment {

    protected Activity activity;

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the attaching context is not an Activity.
        activity = (Activity) context;
    }
}
