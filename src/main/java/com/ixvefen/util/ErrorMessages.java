package com.ixvefen.util;

/**
 * The message shown when the SMS service could not send a sign-in code.
 */
public class ErrorMessages {

    /**
     * Any int is accepted and printed in decimal: code 7 gives "(error 7)".
     */
    public static String getMessage(int code) {
        return "The code could not be sent (error " + code + "), please try again later";
    }
}
