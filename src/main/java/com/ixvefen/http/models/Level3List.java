/*
 * Maps a paged list response to Java objects through Gson. The top object holds a data block with
 * a total count and a list of records. Each record carries ids, display flags, text fields, AR
 * objects and an image. Every class has a static objectFromData that builds a fresh Gson and
 * parses a JSON string into that class alone, so any level of the tree can be read on its own.
 * Records compare and hash only by their lv3Id, so collections treat two records with the same id
 * as one item.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ixvefen.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class Level3List extends BaseResponse {

    /**
     * Stays null when the JSON has no data key, so callers must null-check getData before reaching
     * the records.
     */
    private DataBean data;

    /**
     * Parses a whole response. Gson yields null for a null or empty string and throws on malformed
     * JSON.
     */
    public static Level3List objectFromData(String str) {

        return new Gson().fromJson(str, Level3List.class);
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Set only from JSON and never derived from records, so the two need not agree.
         */
        private int total;
        private List<RecordsBean> records;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public static class RecordsBean {

            /**
             * Deserialising reads the id from lv3Id or from any alternate key, so this one class
             * serves payloads that name the id differently. If a payload holds several of these
             * keys, Gson keeps the last one it reads. Serialising always writes lv3Id.
             */
            @SerializedName(value = "lv3Id", alternate = {"educationDetailId", "exhibitId", "cultureDetailId"})
            private int lv3Id;
            private boolean have3d;
            private boolean haveAr;
            /**
             * The JSON key is isautoPlayArVideo, spelled exactly as the field is, and its getter
             * becomes isIsautoPlayArVideo.
             */
            private boolean isautoPlayArVideo;
            private int lv2Id;
            private int mapId;
            /**
             * Filled from name, title or exhibitName, whichever the payload uses.
             */
            @SerializedName(value = "name", alternate = {"title", "exhibitName"})
            private String name;
            /**
             * Gson builds records through the implicit no-arg constructor, so this initialiser
             * runs and a record whose JSON lacks visible stays visible.
             */
            private boolean visible = true;
            private String years;
            private ARParamBean arParam;
            private ARVideoBean arVideo;
            /**
             * Null when the key is absent, not an empty list.
             */
            private ArrayList<String> identifyNums;
            private ImageBean image;
            private String description;
            private String location;
            private int commentId;

            public static RecordsBean objectFromData(String str) {

                return new Gson().fromJson(str, RecordsBean.class);
            }


            /**
             * Two records are equal when their lv3Id values match, whatever their other fields
             * hold. A record with id 7 named A equals one with id 7 named B, so a HashSet keeps
             * only one of them.
             */
            @Override
            public boolean equals(Object obj) {

                if (obj == null) {
                    return false;
                }

                if (!(obj instanceof RecordsBean)) {
                    return false;
                }

                return ((RecordsBean) obj).getLv3Id() == this.getLv3Id();
            }

            /**
             * Returns the id itself, so equal records always share a hash, as equals requires. Id
             * 7 hashes to 7.
             */
            @Override
            public int hashCode() {
                return getLv3Id();
            }

            public ARParamBean getArParam() {
                return arParam;
            }

            public ARVideoBean getArVideo() {
                return arVideo;
            }

            public int getCommentId() {
                return commentId;
            }

            public String getDescription() {
                return description;
            }

            public ArrayList<String> getIdentifyNums() {
                return identifyNums;
            }

            public ImageBean getImage() {
                return image;
            }

            public String getLocation() {
                return location;
            }

            public int getLv2Id() {
                return lv2Id;
            }

            public int getLv3Id() {
                return lv3Id;
            }

            public int getMapId() {
                return mapId;
            }

            public String getName() {
                return name;
            }

            public String getYears() {
                return years;
            }

            public boolean isHave3d() {
                return have3d;
            }

            public boolean isHaveAr() {
                return haveAr;
            }

            public boolean isIsautoPlayArVideo() {
                return isautoPlayArVideo;
            }

            public boolean isVisible() {
                return visible;
            }

            public void setArParam(ARParamBean arParam) {
                this.arParam = arParam;
            }

            public void setArVideo(ARVideoBean arVideo) {
                this.arVideo = arVideo;
            }

            public void setCommentId(int commentId) {
                this.commentId = commentId;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setHave3d(boolean have3d) {
                this.have3d = have3d;
            }

            public void setHaveAr(boolean haveAr) {
                this.haveAr = haveAr;
            }

            public void setIdentifyNums(ArrayList<String> identifyNums) {
                this.identifyNums = identifyNums;
            }

            public void setImage(ImageBean image) {
                this.image = image;
            }

            public void setIsautoPlayArVideo(boolean isautoPlayArVideo) {
                this.isautoPlayArVideo = isautoPlayArVideo;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setLv2Id(int lv2Id) {
                this.lv2Id = lv2Id;
            }

            public void setLv3Id(int lv3Id) {
                this.lv3Id = lv3Id;
            }

            public void setMapId(int mapId) {
                this.mapId = mapId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setVisible(boolean visible) {
                this.visible = visible;
            }

            public void setYears(String years) {
                this.years = years;
            }


            /**
             * Image reference holding a storage key, a URL, an expiration number and a scale that
             * stays 0 when the JSON omits it.
             */
            public static class ImageBean {

                private int expiration;
                private String objectKey;
                private double scale = 0;
                private String url;

                public static ImageBean objectFromData(String str) {

                    return new Gson().fromJson(str, ImageBean.class);
                }

                public int getExpiration() {
                    return expiration;
                }

                public String getObjectKey() {
                    return objectKey;
                }

                public double getScale() {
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

                public void setScale(double scale) {
                    this.scale = scale;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
