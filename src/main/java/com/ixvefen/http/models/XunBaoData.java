/*
 * Wraps the older API's shop list, where res holds entries made of a name and a url, read only
 * through getters.
 */
package com.ixvefen.http.models;

import java.util.List;

/**
 * The museum's in-house shop items (older API).
 */
public class XunBaoData {

    /**
     * This is null when the response lacks res, so callers must check it before iterating.
     */
    private List<ResEntity> res;

    public List<ResEntity> getRes() {
        return res;
    }

    public static class ResEntity {

        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
