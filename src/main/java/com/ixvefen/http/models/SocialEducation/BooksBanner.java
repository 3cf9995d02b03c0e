/*
 * Response bean for the education page's banners, read through data into a list of banners. Each
 * banner pairs an education entry id with the media to show. There are no setters or defaults, so
 * a value absent from the response reads as null, or 0 for the ints.
 */
package com.ixvefen.http.models.SocialEducation;

import com.ixvefen.http.BaseResponse;

import java.util.List;

/**
 * Banners of the education page.
 */
public class BooksBanner extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This can be null when the response has no banner list, so check it before iterating.
         */
        private List<BannerBean> banner;

        public List<BannerBean> getBanner() {
            return banner;
        }

        /**
         * A banner image and the education entry it opens.
         */
        public static class BannerBean {

            /**
             * An int, so a missing id reads as 0 rather than null.
             */
            private int educationId;
            private MediaBean media;

            public int getEducationId() {
                return educationId;
            }

            public MediaBean getMedia() {
                return media;
            }

            /**
             * A stored media object described by its key and a url, with an expiration value kept
             * as an int.
             */
            public static class MediaBean {

                private int expiration;
                private String objectKey;
                private String url;

                public int getExpiration() {
                    return expiration;
                }

                public String getObjectKey() {
                    return objectKey;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
