package com.ixvefen.http.models;

import java.util.List;

/**
 * Search suggestions for the index search screen (older API).
 */
public class IndexSearchMY {

    /**
     * Suggestions sit under "res" and are null when that key is absent.
     */
    private List<ResEntity> res;

    public List<ResEntity> getRes() {
        return res;
    }

    public static class ResEntity {
        private String name;

        public String getName() {
            return name;
        }
    }
}
