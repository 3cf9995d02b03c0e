package com.ixvefen.http.models;

/**
 * Position of the marker drawn on the older map screen, in map picture pixels.
 */
public class MarkInfo {

    private float mark_x;
    private float mark_y;

    public void setMark_x(float mark_x) {
        this.mark_x = mark_x;
    }

    public void setMark_y(float mark_y) {
        this.mark_y = mark_y;
    }
}
