package com.apps.rdpl_apps_blue_kaktus.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment of a PO or order conversation: text ("T"), image ("I") or file ("F"). The keys are
 * the ones the app sends when it posts a comment.
 */
public class CommentModel {
    @SerializedName("COMMENT")
    private String comment;
    @SerializedName("COMMENTS_BY_NAME")
    private String commentByName;
    @SerializedName("COMMENT_DATE")
    private String commentDate;
    @SerializedName("COMMENTS_TYPE")
    private String commentType;
    @SerializedName("COMMENTS_BY_TYPE")
    private String commentsByType;
    @SerializedName("SENDER_ID")
    private String senderId;
    @SerializedName("FILE_URL")
    private String url;
    @SerializedName("COMMENTS_RECIPIENT_LIST")
    private List<String> commentsRecipientList = new ArrayList<>();

    /**
     * Comments from the server are uploaded; one made on the device is marked false until its file
     * is sent. The adapters read the field, the fragments write it through the setter.
     */
    public boolean fileUploaded = true;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentByName() {
        return commentByName;
    }

    public void setCommentByName(String commentByName) {
        this.commentByName = commentByName;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getCommentsByType() {
        return commentsByType;
    }

    public void setCommentsByType(String commentsByType) {
        this.commentsByType = commentsByType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getCommentsRecipientList() {
        return commentsRecipientList;
    }

    public boolean isFileUploaded() {
        return fileUploaded;
    }

    public void setFileUploaded(boolean fileUploaded) {
        this.fileUploaded = fileUploaded;
    }
}
