package com.ixvefen.http.models;

/**
 * One index search hit (older API).
 */
public class SearchInfo {

    /**
     * The exhibit id arrives as text, not as an int.
     */
    private String exhibit_id;
    private String name;

    public String getExhibit_id() {
        return exhibit_id;
    }

    public String getName() {
        return name;
    }
}
