package com.ixvefen.mesumeguide.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class DateStringUtils {
    /**
     * Shared formatter that every method overwrites, so concurrent calls can interfere with each
     * other.
     */
    private static SimpleDateFormat formatter;

    /**
     * Formats the current date as d MMM yyyy.
     *
     * @return A current date string.
     */
    public static String currentDateText() {
        Date date = new Date();
        formatter = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * This method parse date in format yyyy年mm月dd日
     *
     * @param timestamp value to parse.
     * @return parsed time in milliseconds, or the current time if parsing fails.
     */
    public static long parseChineseDate(String timestamp) {

        formatter = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        Date date = new Date();
        try {
            date = formatter.parse(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Formats a timestamp as a date.
     *
     * @param timestamp time in milliseconds.
     * @return format yyyy年mm月dd日.
     */
    public static String formatChineseDate(long timestamp) {

        Date date = new Date(timestamp);
        formatter = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        return formatter.format(date);
    }


    /**
     * Returns the current time in seconds.
     */
    public static int currentTimeSeconds() {
        Date date = new Date();
        return (int) (date.getTime() / 1000);
    }

    /**
     * Makes a random code that contains at least two digits (a shorter one, only digits).
     *
     * @param isNumber integer or letter.
     * @param length   length of the code.
     * @return random text.
     */
    public static String randomCode(boolean isNumber, int length) {
        String baseNumber = "1234567890";
        String baseLetter = "abcdefghijkmnpqrstuvwxyz";
        String base = isNumber ? baseNumber : baseNumber + baseLetter;
        int len = base.length();
        StringBuilder sb;
        boolean numberContinue;
        // Generation repeats until enough digits appear; the letter base holds the digits too.
        do {
            sb = new StringBuilder();
            int numberCounter = 0;

            for (int i = 0; i < length; i++) {
                // Math.random() is below 1.0, so the index stays within 0..len-1.
                int index = (int) Math.floor(Math.random() * len);
                char randomChar = base.charAt(index);
                // Uses non-short-circuit &, which gives the same result here because both sides
                // are plain comparisons.
                if ('0' <= randomChar & randomChar <= '9') {
                    numberCounter++;
                }
                sb.append(base.charAt(index));
            }
            numberContinue = numberCounter < Math.min(2, length);

        } while (numberContinue);
        return sb.toString();
    }

    /**
     * Returns a random string of lowercase letters of the given length.
     */
    public static String randomLetters(int length) {
        String base = "zxcvbnmlkjhgfdsaqwertyuiop";
        StringBuilder sb;
        Random random = new Random();
        sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int index = random.nextInt(base.length());
            sb.append(base.charAt(index));
        }
        return sb.toString();
    }


    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, or null if MD5 or UTF-8 is unavailable.
     */
    public static String md5Hex(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(str.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Pads single-digit bytes with a leading zero so each byte takes exactly two hex
            // characters, e.g. 0x0a becomes "0a".
            if ((b & 255) < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(b & 255));
        }
        return sb.toString();
    }
}
