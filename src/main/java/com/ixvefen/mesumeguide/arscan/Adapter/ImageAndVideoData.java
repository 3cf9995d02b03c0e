package com.ixvefen.mesumeguide.arscan.Adapter;

/**
 * One page of an image and video banner: type 1 is a video (its cover image and its address),
 * type 0 an image.
 */
public class ImageAndVideoData {
    /**
     * Defaults to 0, so a page whose type is never set counts as an image.
     */
    private int type;
    private String imageUrl;
    private String videoUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * For a type 1 page this is the video's cover image.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
