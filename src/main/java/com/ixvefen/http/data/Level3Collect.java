package com.ixvefen.http.data;

/**
 * Request body for adding (deleted false) or removing (deleted true) a favourite.
 */
public class Level3Collect {

    private boolean deleted;
    /**
     * Id of the favourited item; HttpClient passes exhibit ids parsed from strings.
     */
    private int favoriteId;
    /**
     * HttpClient always sends 1 (MUSEUM).
     */
    private int type;

    public Level3Collect(boolean deleted, int favoriteId, int type) {
        this.deleted = deleted;
        this.favoriteId = favoriteId;
        this.type = type;
    }
}
