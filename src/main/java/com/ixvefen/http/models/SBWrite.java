/*
 * Maps a response whose data is a bare list of items, with no total count or page wrapper, through
 * Gson. Each item has ids, a title and description, an image and a resource reference. The image
 * carries a scale next to its key, URL and expiration. Every class has a static objectFromData
 * that parses a JSON string into itself with a new Gson.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.ixvefen.http.BaseResponse;

import java.util.List;

public class SBWrite extends BaseResponse {

    /**
     * The list itself, not a paging object. It is null when the key is absent, so check before
     * iterating.
     */
    private List<DataBean> data;

    /**
     * Null or empty input yields null, and malformed JSON throws.
     */
    public static SBWrite objectFromData(String str) {

        return new Gson().fromJson(str, SBWrite.class);
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String description;
        /**
         * educationId and id are separate keys, both 0 when absent.
         */
        private int educationId;
        private int id;
        /**
         * Media object parsed from the key imageMediaMo, which matches the field name.
         */
        private ImageMediaMoBean imageMediaMo;
        private ResourceBean resource;
        private String title;

        /**
         * Parses a single list element.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public String getDescription() {
            return description;
        }

        public int getEducationId() {
            return educationId;
        }

        public int getId() {
            return id;
        }

        public ImageMediaMoBean getImageMediaMo() {
            return imageMediaMo;
        }

        public ResourceBean getResource() {
            return resource;
        }

        public String getTitle() {
            return title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEducationId(int educationId) {
            this.educationId = educationId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageMediaMo(ImageMediaMoBean imageMediaMo) {
            this.imageMediaMo = imageMediaMo;
        }

        public void setResource(ResourceBean resource) {
            this.resource = resource;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public static class ImageMediaMoBean {

            private int expiration;
            private String objectKey;
            /**
             * Declared int, unlike the double scale in Level3List's ImageBean, so a fractional
             * JSON value fails to parse here.
             */
            private int scale;
            private String url;

            /**
             * Reads an image object alone; an absent scale stays 0.
             */
            public static ImageMediaMoBean objectFromData(String str) {

                return new Gson().fromJson(str, ImageMediaMoBean.class);
            }

            public int getExpiration() {
                return expiration;
            }

            public String getObjectKey() {
                return objectKey;
            }

            public int getScale() {
                return scale;
            }

            public String getUrl() {
                return url;
            }

            public void setExpiration(int expiration) {
                this.expiration = expiration;
            }

            public void setObjectKey(String objectKey) {
                this.objectKey = objectKey;
            }

            public void setScale(int scale) {
                this.scale = scale;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Reference to an attached resource with key, URL and expiration, kept separate from the
         * image.
         */
        public static class ResourceBean {

            private int expiration;
            private String objectKey;
            private String url;

            /**
             * Reads a resource object alone.
             */
            public static ResourceBean objectFromData(String str) {

                return new Gson().fromJson(str, ResourceBean.class);
            }

            public int getExpiration() {
                return expiration;
            }

            public String getObjectKey() {
                return objectKey;
            }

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
