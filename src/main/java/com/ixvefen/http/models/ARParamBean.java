package com.ixvefen.http.models;

/**
 * How an item's AR video is placed: whether it follows the tracked image, whether a photo can be
 * taken, and its position and uniform scale.
 */
public class ARParamBean {

    /**
     * Gson fills fields by name, so the JSON keys are isFollow and isTakePhoto; their getters
     * double the "is" prefix.
     */
    private boolean isFollow;
    private boolean isTakePhoto;
    private float x;
    private float y;
    private float z;
    /**
     * One factor applied to every axis.
     */
    private float scale;

    public float getScale() {
        return scale;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    public boolean isIsTakePhoto() {
        return isTakePhoto;
    }
}
