package com.ixvefen.http.models;

import java.util.List;

/**
 * The user's comments (older API).
 */
public class MyCommentsData {

    /**
     * The comments sit under "res" and are null when that key is absent.
     */
    private List<MyCommentsEntity> res;

    public List<MyCommentsEntity> getRes() {
        return res;
    }
}
