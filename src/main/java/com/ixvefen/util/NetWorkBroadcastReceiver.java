package com.ixvefen.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixvefen.mesumeguide.R;

/**
 * Registered by the AR camera screen for connectivity changes: tells the user when the network
 * has gone.
 */
public class NetWorkBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This checks the state at the moment of the broadcast rather than reading the intent, so
        // only going offline shows the toast. Reconnecting shows nothing.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
}
