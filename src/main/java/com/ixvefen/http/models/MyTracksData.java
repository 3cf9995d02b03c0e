/*
 * Carries the exhibits the user has viewed as the res list. Each MyTracksEntity gives an exhibit
 * id, kept as a string, and a name.
 */
package com.ixvefen.http.models;

import java.util.List;

/**
 * Exhibits the user has viewed (older API).
 */
public class MyTracksData {

    private List<MyTracksEntity> res;

    public List<MyTracksEntity> getRes() {
        return res;
    }

    public static class MyTracksEntity {

        private String exhibit_id;
        private String name;

        public String getExhibit_id() {
            return exhibit_id;
        }

        public String getName() {
            return name;
        }
    }
}
