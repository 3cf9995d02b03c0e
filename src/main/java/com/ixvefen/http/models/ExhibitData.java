package com.ixvefen.http.models;

import java.util.List;

/**
 * Detail of one exhibit from the older API. Paths in it are relative to the site root.
 */
public class ExhibitData {

    private String name;
    private String description;
    /**
     * One entry per narration track; null when the response omits the key.
     */
    private List<AudioEntity> audio;
    /**
     * Non-zero when the user has already favourited the exhibit.
     */
    private int is_favorited;
    /**
     * A Java name cannot start with a digit, hence the leading underscore before 3d.
     */
    private String _3d_url;
    private VideoEntity video;
    private String share_url;
    /**
     * An int, so a missing count reads as 0.
     */
    private int like;
    private List<String> images;

    public String get_3d_url() {
        return _3d_url;
    }

    public List<AudioEntity> getAudio() {
        return audio;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImages() {
        return images;
    }

    public int getIs_favorited() {
        return is_favorited;
    }

    public int getLike() {
        return like;
    }

    public String getName() {
        return name;
    }

    public String getShare_url() {
        return share_url;
    }

    public VideoEntity getVideo() {
        return video;
    }

    /**
     * One narration track; audiotype is for example "mandarin" or "dialect".
     */
    public static class AudioEntity {

        private String audiotype;
        private String filename;

        public String getAudiotype() {
            return audiotype;
        }

        public String getFilename() {
            return filename;
        }
    }

    /**
     * The exhibit video and its cover image.
     */
    public static class VideoEntity {

        /**
         * Both fields are paths relative to the site root, like the other paths in this class.
         */
        private String videourl;
        private String img;

        public String getImg() {
            return img;
        }

        public String getVideourl() {
            return videourl;
        }
    }
}
