/*
 * Serializable record shared by news items and by locally stored production, fabric and
 * interaction messages, so most fields apply to only some kinds. msgType picks the kind, status
 * tracks read state, and content holds HTML or raw JSON depending on the kind. The class itself
 * only stores values.
 */
package com.selrolia.bean;

import java.io.Serializable;

/**
 * 消息实体：新闻，以及存入本地info表的生产、面辅料、交互消息。
 * content 对新闻是HTML，对其他类型是推送或列表条目的原始JSON文本。
 */
public class NewsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String title;// 标题
    private String textAbstract;// 摘要
    /**
     * Holds a JSON array as text, not a parsed list, so a reader must parse it before getting file
     * names, and null or malformed text surfaces there.
     */
    private String naviIconUrlArr;// 图片文件名的JSON数组文本
    private String author;// 作者
    private String content;// 内容
    private int isPublic;
    private String createTime;// 创建时间
    private int language;
    private String uuid;
    /**
     * The listed values differ in capitalisation, for example News against fabricIn, so a
     * case-sensitive comparison must use them exactly as written.
     */
    private String msgType;// News、Product、FabricProblem、fabricIn、fabricOut、accessoryIn、accessoryOut、Interactive
    /**
     * An unset status reads as 0, which is neither of the two listed values.
     */
    private int status;// 1 未读，2 已读
    /**
     * Under the rule above, only a value of 1 keeps a news item out of local storage, and an unset
     * field reads as 0.
     */
    private int client;// 为1的新闻不存入本地

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTextAbstract() {
        return textAbstract;
    }

    public void setTextAbstract(String textAbstract) {
        this.textAbstract = textAbstract;
    }

    public String getNaviIconUrlArr() {
        return naviIconUrlArr;
    }

    public void setNaviIconUrlArr(String naviIconUrlArr) {
        this.naviIconUrlArr = naviIconUrlArr;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getClient() {
        return client;
    }

    public void setClient(int client) {
        this.client = client;
    }
}
