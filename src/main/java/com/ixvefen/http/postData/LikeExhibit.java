package com.ixvefen.http.postData;

/**
 * Request body for liking an exhibit (older API).
 */
public class LikeExhibit {

    /**
     * The snake_case name is the body key sent, so keep it.
     */
    private String exhibit_id;

    public void setExhibit_id(String exhibit_id) {
        this.exhibit_id = exhibit_id;
    }

    public String getExhibit_id() {
        return exhibit_id;
    }
}
