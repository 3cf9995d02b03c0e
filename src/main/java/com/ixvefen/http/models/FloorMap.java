package com.ixvefen.http.models;

/**
 * One floor of the older map (AppConstants.MAP_LIST): the floor's number ("1", "2", "-1" for the
 * first basement) and the path of its folder of SVG layers, whose last part names it in MAP_DIR.
 */
public class FloorMap {
    /**
     * Nothing here assigns these fields; they come from the parsed map list.
     */
    private String mapid;
    private String filename;

    public String getMapid() {
        return mapid;
    }

    public String getFilename() {
        return filename;
    }
}
