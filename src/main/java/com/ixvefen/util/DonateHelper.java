package com.ixvefen.util;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvefen.mesumeguide.common.TipDialog;

/**
 * The older exhibit pages' donate ("打赏") prompt: the tip dialog over the page.
 */
public class DonateHelper {

    /**
     * Every call shows a new tip dialog on the activity's fragment manager, under the tag "tip".
     */
    public static void show(Context context, AppCompatActivity activity) {
        TipDialog.newInstance().show(activity.getSupportFragmentManager(), "tip");
    }
}
