package com.ixvefen.http.data;

/**
 * Request body for a treasure-hunt scan: the museum, the exhibit and the encrypted bar code.
 */
public class TreasurePostExData {

    /**
     * Boxed, so by default Gson leaves a null id out of the body.
     */
    private Integer museumId;
    private Integer exhibitId;
    private String barCode;

    public TreasurePostExData(Integer museumId, Integer exhibitId, String barCode) {
        this.museumId = museumId;
        this.exhibitId = exhibitId;
        this.barCode = barCode;
    }
}
