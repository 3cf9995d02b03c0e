/*
 * Holds the items matched by an AR target as three nested levels. data holds records, each record
 * holds child items, and each child carries its item's id, name, AR video and flat placement
 * values. Callers reach the items through getData().getRecords() and then getChild(). The outer
 * levels have getters only.
 */
package com.ixvefen.http.models.ARRescourse;

import com.ixvefen.http.BaseResponse;
import com.ixvefen.http.models.ARVideoBean;

import java.util.List;

/**
 * Items matched by a recognised AR target, with how each item's AR video is placed.
 */
public class MuseumResource extends BaseResponse {

    /**
     * Stays null unless the response supplies it. getData returns it as stored, with no check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * A record's only field is its child list, so records serve just to group items.
         */
        public static class RecordsBean {

            private List<ChildBean> child;

            public List<ChildBean> getChild() {
                return child;
            }

            /**
             * One level-3 item. The screens also build these locally, from a Level3Message or with
             * only lv3Id set, and post them on the event bus.
             */
            public static class ChildBean {

                /**
                 * A ChildBean built with only lv3Id set keeps Java defaults: null lv3Name and
                 * arVideo, false for both flags, and 0 for x, y, z and scale.
                 */
                private int lv3Id;
                private String lv3Name;
                private ARVideoBean arVideo;
                private boolean follow;
                private boolean takePhoto;
                /**
                 * These repeat ARParamBean's placement values, but follow and takePhoto are named
                 * without its "is" prefix.
                 */
                private float x;
                private float y;
                private float z;
                private float scale;

                public ARVideoBean getArVideo() {
                    return arVideo;
                }

                public int getLv3Id() {
                    return lv3Id;
                }

                public String getLv3Name() {
                    return lv3Name;
                }

                public float getScale() {
                    return scale;
                }

                public float getX() {
                    return x;
                }

                public float getY() {
                    return y;
                }

                public float getZ() {
                    return z;
                }

                public boolean isFollow() {
                    return follow;
                }

                public boolean isTakePhoto() {
                    return takePhoto;
                }

                /**
                 * The setters are plain assignments with no range check, so any value, including a
                 * scale of 0, is stored as given.
                 */
                public void setArVideo(ARVideoBean arVideo) {
                    this.arVideo = arVideo;
                }

                public void setFollow(boolean follow) {
                    this.follow = follow;
                }

                public void setLv3Id(int lv3Id) {
                    this.lv3Id = lv3Id;
                }

                public void setLv3Name(String lv3Name) {
                    this.lv3Name = lv3Name;
                }

                public void setScale(float scale) {
                    this.scale = scale;
                }

                public void setTakePhoto(boolean takePhoto) {
                    this.takePhoto = takePhoto;
                }

                public void setX(float x) {
                    this.x = x;
                }

                public void setY(float y) {
                    this.y = y;
                }

                public void setZ(float z) {
                    this.z = z;
                }
            }
        }
    }
}
