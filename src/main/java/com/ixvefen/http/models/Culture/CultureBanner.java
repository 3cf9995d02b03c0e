/*
 * Carries the culture page's banners as data, then a banner list, with each bean pairing a
 * cultureId with a media image. The list and each bean have setters, so banners from other
 * responses can be assembled into this shape field by field.
 */
package com.ixvefen.http.models.Culture;

import com.ixvefen.http.BaseResponse;

import java.util.List;

/**
 * Banners of the culture page. Education banners are copied into these beans too.
 */
public class CultureBanner extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BannerBean> banner;

        public List<BannerBean> getBanner() {
            return banner;
        }

        /**
         * Stores the given list reference without copying it, so later changes to that list show
         * through here.
         */
        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        /**
         * A banner image and the culture entry it opens.
         */
        public static class BannerBean {

            private int cultureId;
            private MediaBean media;

            public int getCultureId() {
                return cultureId;
            }

            public MediaBean getMedia() {
                return media;
            }

            public void setCultureId(int cultureId) {
                this.cultureId = cultureId;
            }

            public void setMedia(MediaBean media) {
                this.media = media;
            }

            /**
             * expiration and objectKey can be set but have no getter, so url is the only value
             * readable through this class.
             */
            public static class MediaBean {

                private int expiration;
                private String objectKey;
                private String url;

                public String getUrl() {
                    return url;
                }

                public void setExpiration(int expiration) {
                    this.expiration = expiration;
                }

                public void setObjectKey(String objectKey) {
                    this.objectKey = objectKey;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
