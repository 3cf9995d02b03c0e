/*
 * Mutable request body for an exhibit comment. A caller sets content and exhibit_id, both plain
 * strings that stay null until set.
 */
package com.ixvefen.http.postData;

/**
 * Request body for commenting on an exhibit (older API).
 */
public class CommentExhibit {

    private String content;
    /**
     * The exhibit id is held as a string, not a number.
     */
    private String exhibit_id;

    public void setContent(String content) {
        this.content = content;
    }

    public void setExhibit_id(String exhibit_id) {
        this.exhibit_id = exhibit_id;
    }

    public String getContent() {
        return content;
    }

    public String getExhibit_id() {
        return exhibit_id;
    }
}
