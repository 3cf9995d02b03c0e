/*
 * Carries the detail of one top-level entry. BaseResponse supplies the common envelope, and data
 * holds the entry's name, description, website, one narration track, and lists of images and
 * videos. Every nested bean is read-only and holds only addresses, so media is referenced by URL
 * rather than carried in the response.
 */
package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

import java.util.List;

/**
 * Detail of one top-level entry: text, media and narration.
 */
public class Level1Message extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String description;
        private String website;
        /**
         * Narration is a single AudioBean, unlike the images and videos lists, so an entry carries
         * at most one track.
         */
        private AudioBean audio;
        private List<ImagesBean> images;
        private List<VideosBean> videos;

        public AudioBean getAudio() {
            return audio;
        }

        public String getDescription() {
            return description;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public String getName() {
            return name;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        public String getWebsite() {
            return website;
        }

        public static class AudioBean {

            private String url;

            public String getUrl() {
                return url;
            }
        }

        public static class ImagesBean {

            private String url;

            public String getUrl() {
                return url;
            }
        }

        /**
         * A video with the URL of its thumbnail image.
         */
        public static class VideosBean {

            /**
             * url and thumbnail are independent strings, and nothing here checks that either is
             * present.
             */
            private String url;
            private String thumbnail;

            public String getThumbnail() {
                return thumbnail;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
