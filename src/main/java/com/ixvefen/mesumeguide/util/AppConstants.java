package com.ixvefen.mesumeguide.util;

/**
 * App-wide settings and state shared by the screens.
 */
public class AppConstants {
}
