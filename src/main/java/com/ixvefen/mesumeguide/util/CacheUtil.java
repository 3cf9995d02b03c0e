package com.ixvefen.mesumeguide.util;

import java.io.File;

/**
 * The files that the AR screens and the map keep under the app's external files folder.
 */
public class CacheUtil {

    /**
     * Makes the file's folder, so that a download can write the file.
     */
    public static void prepareFile(File file) {
        // A file with no parent folder gets nothing made. mkdirs' result is ignored, so an
        // existing folder is fine.
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
    }

    /**
     * Deletes a cached file, so that the next use downloads it again.
     */
    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
