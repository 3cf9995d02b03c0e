package com.ixvefen.mesumeguide.util;

/**
 * Tells web addresses from other strings.
 */
public class UrlUtil {

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
