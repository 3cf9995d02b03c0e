package com.ixvefen.mesumeguide.activity.ar;

/**
 * One entry of a museum's videonew.json: the video that plays on a trackable, where it sits and
 * how large it is, whether it follows the marker (1) or stays on the camera, and whether the photo
 * button shows while it plays (1).
 */
public class VideoInfo {
    private final String videoName;
    private final double x;
    private final double y;
    private final double z;
    private final double scale;
    /**
     * Flags kept as the doubles parsed from the JSON. Compare them with 1: 1.0 means follow, or
     * show the button.
     */
    private final double isFollow;
    private final double takePhoto;

    public VideoInfo(String videoName, double x, double y, double z, double scale, double isFollow, double takePhoto) {
        this.videoName = videoName;
        this.x = x;
        this.y = y;
        this.z = z;
        this.scale = scale;
        this.isFollow = isFollow;
        this.takePhoto = takePhoto;
    }

    public String getVideoName() {
        return videoName;
    }

    /**
     * Stored as a double and returned as a float, so precision beyond float is dropped.
     */
    public float getX() {
        return (float) x;
    }

    public float getY() {
        return (float) y;
    }

    public float getZ() {
        return (float) z;
    }

    public float getScale() {
        return (float) scale;
    }

    public double getIsFollow() {
        return isFollow;
    }

    public double getTakePhoto() {
        return takePhoto;
    }
}
