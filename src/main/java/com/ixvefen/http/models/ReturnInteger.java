package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

/**
 * Response whose data is a single number, such as the id of a new comment.
 */
public class ReturnInteger extends BaseResponse {

    /**
     * Reads as 0 both when the value is 0 and when data is absent.
     */
    private int data;

    public int getData() {
        return data;
    }
}
