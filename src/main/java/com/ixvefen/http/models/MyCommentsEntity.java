package com.ixvefen.http.models;

/**
 * One of the user's comments with the exhibit it is on (older API).
 */
public class MyCommentsEntity {

    private String exhibit_id;
    private String exhibitname;
    private String imageurl;
    private String content;
    /**
     * Spelled "datatime" to match its key; renaming the field would leave it unfilled. It is kept
     * as text.
     */
    private String datatime;

    public String getContent() {
        return content;
    }

    public String getDatatime() {
        return datatime;
    }

    public String getExhibit_id() {
        return exhibit_id;
    }

    public String getExhibitname() {
        return exhibitname;
    }

    public String getImageurl() {
        return imageurl;
    }
}
