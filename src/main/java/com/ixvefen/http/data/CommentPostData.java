package com.ixvefen.http.data;

/**
 * Request body for posting a comment; parentId -1 makes it a top-level comment.
 */
public class CommentPostData {

    private String content;
    /**
     * The exhibit id, parsed from the string the screen holds.
     */
    private int lv3Id;
    private int parentId;
    /**
     * HttpClient always sends 1 (MUSEUM).
     */
    private int type;

    public void setContent(String content) {
        this.content = content;
    }

    public void setLv3Id(int lv3Id) {
        this.lv3Id = lv3Id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
