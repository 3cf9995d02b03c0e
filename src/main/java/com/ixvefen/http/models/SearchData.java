package com.ixvefen.http.models;

import java.util.List;

/**
 * Exhibits found by the index search (older API).
 */
public class SearchData {

    /**
     * Hits sit under "res" and are null when that key is absent.
     */
    private List<SearchInfo> res;

    public List<SearchInfo> getRes() {
        return res;
    }
}
