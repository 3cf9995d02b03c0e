/*
 * Gson-mapped model of a comment list response: a count plus a list of CommentsEntity, each read
 * from JSON keys that match the field names. The static helpers create a new Gson on every call
 * and parse either one object or a JSON array into an ArrayList.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExhibitCommentEntitiy {

    /**
     * Gson fills fields by name, not through setters, so a key absent from the JSON leaves the
     * field at 0 or null.
     */
    private int comments_count;
    private List<CommentsEntity> comments;

    public static ExhibitCommentEntitiy objectFromData(String str) {

        return new Gson().fromJson(str, ExhibitCommentEntitiy.class);
    }

    public static List<ExhibitCommentEntitiy> arrayExhibitCommentEntitiyFromData(String str) {

        // The empty anonymous subclass keeps the ArrayList<ExhibitCommentEntitiy> type argument at
        // runtime, so Gson builds elements of this class rather than generic maps.
        Type listType = new TypeToken<ArrayList<ExhibitCommentEntitiy>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public void setComments(List<CommentsEntity> comments) {
        this.comments = comments;
    }

    public int getComments_count() {
        return comments_count;
    }

    public List<CommentsEntity> getComments() {
        return comments;
    }

    /**
     * One element of comments. It can also be parsed on its own through its own objectFromData and
     * array helper.
     */
    public static class CommentsEntity {

        private String content;
        private int adddate;
        private int member_comment_id;
        private String username;
        private String avatar;

        /**
         * Two separate values share the like name: isLike, a boolean that starts false, and like,
         * an int. setLike is overloaded, so passing true sets isLike while passing 1 sets like.
         */
        private boolean isLike = false;

        private int like;
        private int fake;

        public int getFake() {
            return fake;
        }

        public void setFake(int fake) {
            this.fake = fake;
        }

        /**
         * Returns the int field; the boolean is read through isLike().
         */
        public int getLike() {
            return like;
        }

        public boolean isLike() {
            return isLike;
        }

        public void setLike(boolean like) {
            isLike = like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public static CommentsEntity objectFromData(String str) {

            return new Gson().fromJson(str, CommentsEntity.class);
        }

        public static List<CommentsEntity> arrayCommentsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<CommentsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setAdddate(int adddate) {
            this.adddate = adddate;
        }

        public void setMember_comment_id(int member_comment_id) {
            this.member_comment_id = member_comment_id;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public int getAdddate() {
            return adddate;
        }

        public int getMember_comment_id() {
            return member_comment_id;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
