package com.ixvefen.mesumeguide.util;

import com.ixvefen.mesumeguide.entity.UserInfoEntity;

/**
 * App-wide settings and state shared by the screens.
 */
public class AppConstants {
    /**
     * The app's server: the system property "museum.baseUrl", else the server on this machine.
     */
    public static String baseUrl = System.getProperty("museum.baseUrl", "http://127.0.0.1:8080/");
    public static String authToken;
    public static String language;
    public static String screenType = "phone";
    public static UserInfoEntity userInfo;
}
