package com.ixvefen.http.models;

/**
 * An item's AR video: its storage key and download URL.
 */
public class ARVideoBean {

    private String objectKey;
    /**
     * Either field is null when the response leaves it out.
     */
    private String url;

    public String getObjectKey() {
        return objectKey;
    }

    public String getUrl() {
        return url;
    }
}
