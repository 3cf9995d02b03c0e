/*
 * Holds one favourite's exhibit id, kept as a string, together with its name.
 */
package com.ixvefen.http.models;

/**
 * One favourite exhibit (older API).
 */
public class FavoriteExhibitsEntity {

    private String exhibit_id;
    private String name;

    public String getExhibit_id() {
        return exhibit_id;
    }

    public String getName() {
        return name;
    }
}
