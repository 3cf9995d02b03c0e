package com.ixvefen.http.models;

import java.util.List;

/**
 * A museum's iBeacon configuration file, read with Gson.
 */
public class Ibeacon {

    /**
     * Null when the file has no "ibeacons" key, so check it before iterating.
     */
    private List<IbeaconsEntity> ibeacons;

    public List<IbeaconsEntity> getIbeacons() {
        return ibeacons;
    }

    /**
     * One beacon and the exhibit it marks. Numbers are kept as the text the file holds; distance
     * is read from the part after the first comma.
     */
    public static class IbeaconsEntity {

        private String uuid;
        /**
         * Kept as the file's text; parse to a number before any numeric comparison.
         */
        private String major;
        private String minor;
        /**
         * Only the text after the first comma is the distance, so the value must contain a comma.
         */
        private String distance;
        private String exhibit_id;
        private String exhibit_name;

        public String getDistance() {
            return distance;
        }

        public String getExhibit_id() {
            return exhibit_id;
        }

        public String getExhibit_name() {
            return exhibit_name;
        }

        public String getMajor() {
            return major;
        }

        public String getMinor() {
            return minor;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
