package com.ixvefen.http.postData;

/**
 * Request body for favouriting exhibits (older API); the ids travel as a JSON array string.
 */
public class FavoriteExhibit {

    /**
     * A single string such as "[12,15]", not a list. Serialise the ids first.
     */
    private String exhibit_ids;

    public void setExhibit_ids(String exhibit_ids) {
        this.exhibit_ids = exhibit_ids;
    }

    public String getExhibit_ids() {
        return exhibit_ids;
    }
}
