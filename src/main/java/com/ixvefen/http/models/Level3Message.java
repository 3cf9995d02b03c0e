/*
 * Maps the detail response for one item to Java objects through Gson. Data holds ids, name, flags,
 * text, a share link, AR parameters, audio, an image list and a video list. The nested beans
 * describe media: each audio part, image, thumbnail and video carries an object key, a URL and an
 * expiration number. Audio also splits into a dialect part and a mandarin part with their own
 * durations. Every class has a static objectFromData that parses a JSON string into that class
 * with a new Gson, so a fragment such as one image can be read without the rest.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ixvefen.http.BaseResponse;

import java.util.List;

public class Level3Message extends BaseResponse {

    /**
     * Null when the payload lacks data, so check getData before use.
     */
    private DataBean data;

    /**
     * Parses a full response. A null or empty string gives null, and malformed text throws.
     */
    public static Level3Message objectFromData(String str) {

        return new Gson().fromJson(str, Level3Message.class);
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The id arrives under exhibitId, cultureDetailId or educationDetailId depending on the
         * payload, and lands here either way. Serialising writes exhibitId, and a missing key
         * leaves 0.
         */
        @SerializedName(value = "exhibitId", alternate = {"cultureDetailId", "educationDetailId"})
        private int exhibitId;
        /**
         * Read from the key exhibitionId, which is distinct from exhibitId above; exhibitId may
         * come from other keys.
         */
        private int exhibitionId;//所属展览
        private boolean favorite;
        private String fbx3D;
        /**
         * Gson matches fields by their Java names, so this reads the JSON key islike. The
         * accessors isLike and setLike do not change that key.
         */
        private boolean islike;
        /**
         * Filled from name, title or exhibitName. The empty-string initialiser survives when none
         * of these keys is present, because Gson constructs this class through its no-arg
         * constructor. An explicit JSON null still sets null.
         */
        @SerializedName(value = "name", alternate = {"title", "exhibitName"})
        private String name = "";
        private String size;
        /**
         * A whole number, so a fractional JSON value fails to parse into this int.
         */
        private int star;
        private String status;

        /**
         * These text fields stay null when absent. Only name above has a default.
         */
        private String shareLink;
        private String description;
        private String description2;

        private String years;
        /**
         * Unlike its neighbours, this field has package access, so code in com.ixvefen.http.models
         * can read it directly as well as through getArParam.
         */
        ARParamBean arParam;
        private ARVideoBean arVideo;
        private AudioBean audio;
        /**
         * Each element is one image reference. The list is null, not empty, when the key is
         * absent.
         */
        private List<ImagesBean> images;
        /**
         * Each element pairs a thumbnail with its video file, read from the JSON key video.
         */
        private List<VideoBeanX> video;

        /**
         * Field names become JSON keys, so these read isReward, isTreasure and treasureHunt, even
         * though the setters are named setReward and setTreasure.
         */
        private boolean isReward;
        private boolean isTreasure;
        private boolean treasureHunt;

        /**
         * Parses only the data block, for callers that hold just that fragment of JSON.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public ARParamBean getArParam() {
            return arParam;
        }

        public ARVideoBean getArVideo() {
            return arVideo;
        }

        public AudioBean getAudio() {
            return audio;
        }

        public String getDescription() {
            return description;
        }

        public String getDescription2() {
            return description2;
        }

        public int getExhibitId() {
            return exhibitId;
        }

        public int getExhibitionId() {
            return exhibitionId;
        }

        public String getFbx3D() {
            return fbx3D;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public String getName() {
            return name;
        }

        public String getShareLink() {
            return shareLink;
        }

        public String getSize() {
            return size;
        }

        public int getStar() {
            return star;
        }

        public String getStatus() {
            return status;
        }

        public List<VideoBeanX> getVideo() {
            return video;
        }

        public String getYears() {
            return years;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public boolean isLike() {
            return islike;
        }

        public boolean isReward() {
            return isReward;
        }

        public boolean isTreasure() {
            return isTreasure;
        }

        public boolean isTreasureHunt() {
            return treasureHunt;
        }

        public void setArParam(ARParamBean arParam) {
            this.arParam = arParam;
        }

        public void setArVideo(ARVideoBean arVideo) {
            this.arVideo = arVideo;
        }

        public void setAudio(AudioBean audio) {
            this.audio = audio;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDescription2(String description2) {
            this.description2 = description2;
        }

        public void setExhibitId(int exhibitId) {
            this.exhibitId = exhibitId;
        }

        public void setExhibitionId(int exhibitionId) {
            this.exhibitionId = exhibitionId;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public void setFbx3D(String fbx3D) {
            this.fbx3D = fbx3D;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        public void setLike(boolean like) {
            islike = like;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReward(boolean reward) {
            isReward = reward;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTreasure(boolean treasure) {
            isTreasure = treasure;
        }

        public void setTreasureHunt(boolean treasureHunt) {
            this.treasureHunt = treasureHunt;
        }

        public void setVideo(List<VideoBeanX> video) {
            this.video = video;
        }

        public void setYears(String years) {
            this.years = years;
        }

        /**
         * Audio for the item in two renderings, each with its own duration field. Either part is
         * null when the JSON omits it.
         */
        public static class AudioBean {

            private DialectBean dialect;
            private MandarinBean mandarin;
            /**
             * Stays 0 when the JSON has no duration key.
             */
            private long duration;
            private long durationDialect; //方言时长

            /**
             * Reads an audio object alone, including both parts and both durations.
             */
            public static AudioBean objectFromData(String str) {

                return new Gson().fromJson(str, AudioBean.class);
            }

            public DialectBean getDialect() {
                return dialect;
            }

            public long getDuration() {
                return duration;
            }

            public long getDurationDialect() {
                return durationDialect;
            }

            public MandarinBean getMandarin() {
                return mandarin;
            }

            public void setDialect(DialectBean dialect) {
                this.dialect = dialect;
            }

            public void setDuration(long duration) {
                this.duration = duration;
            }

            public void setDurationDialect(long durationDialect) {
                this.durationDialect = durationDialect;
            }

            public void setMandarin(MandarinBean mandarin) {
                this.mandarin = mandarin;
            }

            /**
             * Media reference with the same three fields as MandarinBean and the image and video
             * beans. The classes are separate types, so one cannot be passed where another is
             * expected.
             */
            public static class DialectBean {

                private int expiration;
                private String objectKey;
                private String url;

                public static DialectBean objectFromData(String str) {

                    return new Gson().fromJson(str, DialectBean.class);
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

            /**
             * Same layout as DialectBean: an object key, a URL and an int expiration, each left at
             * null or 0 when missing.
             */
            public static class MandarinBean {

                private int expiration;
                private String objectKey;
                private String url;

                public static MandarinBean objectFromData(String str) {

                    return new Gson().fromJson(str, MandarinBean.class);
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

        /**
         * One entry of the images list. Unlike the record image in Level3List, it has no scale
         * field, so a scale key in the JSON is ignored.
         */
        public static class ImagesBean {

            private int expiration;
            private String objectKey;
            private String url;

            /**
             * Parses one image entry. A missing key leaves its field null or 0.
             */
            public static ImagesBean objectFromData(String str) {

                return new Gson().fromJson(str, ImagesBean.class);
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

        /**
         * One element of the video list. Its JSON object holds a thumbnail object and a video
         * object, each parsed into the beans below and null if absent.
         */
        public static class VideoBeanX {

            private ThumbnailBean thumbnail;
            private VideoBean video;

            /**
             * Parses one element of the video list without the surrounding response.
             */
            public static VideoBeanX objectFromData(String str) {

                return new Gson().fromJson(str, VideoBeanX.class);
            }

            public ThumbnailBean getThumbnail() {
                return thumbnail;
            }

            public VideoBean getVideo() {
                return video;
            }

            public void setThumbnail(ThumbnailBean thumbnail) {
                this.thumbnail = thumbnail;
            }

            public void setVideo(VideoBean video) {
                this.video = video;
            }

            /**
             * Preview image of the video entry, with object key, URL and expiration.
             */
            public static class ThumbnailBean {

                private int expiration;
                private String objectKey;
                private String url;

                public static ThumbnailBean objectFromData(String str) {

                    return new Gson().fromJson(str, ThumbnailBean.class);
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

            /**
             * The video file of the entry, with the same fields as the thumbnail.
             */
            public static class VideoBean {

                private int expiration;
                private String objectKey;
                private String url;

                public static VideoBean objectFromData(String str) {

                    return new Gson().fromJson(str, VideoBean.class);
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
}
