package com.ixvefen.http.models;

/**
 * One map search hit: its name, its floor and its "x,y" location on that floor (older API).
 */
public class MapSearchEntity {

    private String name;
    /**
     * Floor and location are both text; split location on the comma to get x and y.
     */
    private String floor;
    private String location;

    public String getName() {
        return name;
    }

    public String getFloor() {
        return floor;
    }

    public String getLocation() {
        return location;
    }
}
