package com.ixvefen.mesumeguide.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a web address in the browser.
 */
public class UrlLauncher {

    public static void openUrl(Context context, String url) {
        // Throws ActivityNotFoundException when no app can open the address.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
