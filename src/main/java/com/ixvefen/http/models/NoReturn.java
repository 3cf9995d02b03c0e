/*
 * Parses responses whose only content is what BaseResponse already declares.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.ixvefen.http.BaseResponse;

public class NoReturn extends BaseResponse {

    public static NoReturn objectFromData(String str) {

        return new Gson().fromJson(str, NoReturn.class);
    }
}
