package com.ixvefen.http.models;

/**
 * Shop front data of the older shop screens.
 */
public class ShopData {

    /**
     * Has no fields, so parsing JSON into it keeps nothing.
     */
    public static class Cates {
    }
}
