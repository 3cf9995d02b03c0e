package com.ixvefen.http.models;

import java.util.List;

/**
 * Featured exhibits shown above the older map screen.
 */
public class TopExhibitData {

    private List<ExhibitsEntity> exhibits;

    public List<ExhibitsEntity> getExhibits() {
        return exhibits;
    }

    /**
     * One featured exhibit: its floor number and its "x,y" location on that floor.
     */
    public static class ExhibitsEntity {

        private String name;
        /**
         * Both stay strings. location must be split at the comma and parsed: "120,45" gives x 120
         * and y 45.
         */
        private String floor;
        private String location;

        public String getFloor() {
            return floor;
        }

        public String getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }
    }
}
