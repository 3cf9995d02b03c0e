package com.ixvefen.http.data;

/**
 * Request body for joining a treasure-hunt mission.
 */
public class TthmissionJoin {

    /**
     * Primitive ints, so an id that is never set is sent as 0 and not left out.
     */
    private int userId;
    private int museumId;

    public TthmissionJoin(int userId, int museumId) {
        this.userId = userId;
        this.museumId = museumId;
    }
}
