/*
 * Models a comment and, through subComments, its replies as further CommentObjects of the same
 * shape. Every field has a getter and a setter, so the class holds both server comments and rows
 * built on the device.
 */
package com.ixvefen.http.models;

import java.util.List;

/**
 * A comment with its replies. The screens also build local ones: showMore marks the "show more"
 * placeholder row, which carries id and parentId -1.
 */
public class CommentObject {

    private int id;
    private int parentId;
    private String avatar;
    private String content;
    private String nickname;
    private String replyMemberNickName;
    /**
     * HttpClient.getComments divides this by 1000 and casts it to int for the older adddate, so
     * 1700000000123 becomes 1700000000.
     */
    private long createTime;
    /**
     * HttpClient.getComments copies both star and like into the older entity through its
     * overloaded setLike.
     */
    private int star;
    private boolean like;
    private boolean showMore;
    /**
     * Null until setSubComments or the response fills it, since nothing here creates the list.
     */
    private List<CommentObject> subComments;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getParentId() {
        return parentId;
    }

    public String getReplyMemberNickName() {
        return replyMemberNickName;
    }

    public int getStar() {
        return star;
    }

    public List<CommentObject> getSubComments() {
        return subComments;
    }

    public boolean isLike() {
        return like;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setReplyMemberNickName(String replyMemberNickName) {
        this.replyMemberNickName = replyMemberNickName;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setSubComments(List<CommentObject> subComments) {
        this.subComments = subComments;
    }
}
