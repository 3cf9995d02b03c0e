package com.ixvefen.http.postData;

/**
 * Result of posting an exhibit comment on the older API; callers only need the success signal.
 */
public class CommentExGet {
}
