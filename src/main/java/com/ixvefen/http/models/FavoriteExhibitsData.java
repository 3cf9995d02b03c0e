package com.ixvefen.http.models;

import java.util.List;

/**
 * The user's favourite exhibits (older API).
 */
public class FavoriteExhibitsData {

    /**
     * The list sits under the key "res" and is null when that key is absent.
     */
    private List<FavoriteExhibitsEntity> res;

    public List<FavoriteExhibitsEntity> getRes() {
        return res;
    }
}
