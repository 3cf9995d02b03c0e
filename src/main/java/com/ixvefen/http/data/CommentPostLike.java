package com.ixvefen.http.data;

/**
 * Request body for liking a comment or an item. The ids are boxed because callers pass null for
 * the ones that do not apply; Gson leaves null fields out of the JSON.
 */
public class CommentPostLike {

    /**
     * Null leaves the key out of the request body.
     */
    private Integer favoriteId;
    private boolean deleted;
    /**
     * HttpClient puts the exhibit id here when an exhibit is liked.
     */
    private Integer commentId;
    private Integer favoriteType;

    public CommentPostLike(Integer favoriteId, boolean deleted, Integer commentId, Integer favoriteType) {
        this.favoriteId = favoriteId;
        this.deleted = deleted;
        this.commentId = commentId;
        this.favoriteType = favoriteType;
    }
}
