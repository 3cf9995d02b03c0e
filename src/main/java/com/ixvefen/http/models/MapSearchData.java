package com.ixvefen.http.models;

import java.util.List;

/**
 * Exhibits found by a map search (older API).
 */
public class MapSearchData {

    /**
     * Hits sit under "res" and are null when that key is absent.
     */
    private List<MapSearchEntity> res;

    public List<MapSearchEntity> getRes() {
        return res;
    }
}
