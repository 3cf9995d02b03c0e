package com.ixvefen.http.models.User;

import com.ixvefen.http.BaseResponse;

/**
 * Result of a treasure-hunt scan; data is true when the scan finished the task.
 */
public class TreasureScanExhibition extends BaseResponse {

    /**
     * A primitive, so a response without data reads as not finished.
     */
    private boolean data;

    public boolean isData() {
        return data;
    }
}
