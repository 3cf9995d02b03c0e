package com.ixvefen.util;

import com.ixvefen.mesumeguide.util.FileMd5Util;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 of a file in hex, "" when the file can't be read (so it matches no expected sum).
 */
public class FileHashUtil {

    /**
     * An unreadable file gives "". No hex MD5 is empty, so a failed read never matches a sum.
     */
    public static String md5(String path) {
        try {
            return FileMd5Util.getFileMd5(path);
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
