package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

/**
 * Image captcha to show before an SMS code is sent.
 */
public class ImageVerifyCodeBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The captcha image, Base64-encoded.
         */
        private String verifyCodeImage;

        /**
         * Decode the Base64 text into bytes before building an image from it.
         */
        public String getVerifyCodeImage() {
            return verifyCodeImage;
        }
    }
}
