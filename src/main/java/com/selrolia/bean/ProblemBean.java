/*
 * Serializable record of a reported problem in which every field is a String, including ids, times
 * and flags. It only stores and returns values. No field is parsed, checked or given a default, so
 * each stays null until set.
 */
package com.selrolia.bean;

import java.io.Serializable;

public class ProblemBean implements Serializable {
    /**
     * The version id is fixed. If the fields change while it stays 1L, mismatched serialized data
     * still loads, with missing fields left null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The ids are text, so numeric comparison or sorting needs an explicit parse by the caller; as
     * plain strings, "10" sorts before "9".
     */
    private String id;
    private String companyId;
    private String type;
    private String title;
    private String content;
    /**
     * Picture and video are single strings rather than lists, unlike the image and record lists in
     * DeliveryDetailArrayBean.
     */
    private String picture;
    private String video;
    private String description;
    /**
     * Both times are raw strings, so ordering them by string comparison only works if every value
     * uses the same fixed-width format.
     */
    private String sendTime;
    private String updateTime;
    private String createUserName;
    private String relatedInfoID;
    /**
     * upLevel, state and isReply are status values kept as text, so any test against them must
     * compare strings; the string "1" and the number 1 do not match.
     */
    private String upLevel;
    private String state;
    private String isReply;
    /**
     * The getter and setter keep this same spelling, so code that binds by property name sees the
     * property as immediateSate.
     */
    private String immediateSate;
    private String msg;
    private String fromClient;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getRelatedInfoID() {
        return relatedInfoID;
    }

    public void setRelatedInfoID(String relatedInfoID) {
        this.relatedInfoID = relatedInfoID;
    }

    public String getUpLevel() {
        return upLevel;
    }

    public void setUpLevel(String upLevel) {
        this.upLevel = upLevel;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIsReply() {
        return isReply;
    }

    public void setIsReply(String isReply) {
        this.isReply = isReply;
    }

    public String getImmediateSate() {
        return immediateSate;
    }

    public void setImmediateSate(String immediateSate) {
        this.immediateSate = immediateSate;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFromClient() {
        return fromClient;
    }

    public void setFromClient(String fromClient) {
        this.fromClient = fromClient;
    }
}
