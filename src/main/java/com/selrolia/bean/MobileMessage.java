/*
 * Serializable record of one message-center message: id, title, content, sender name and a numeric
 * type code. The fields are named to match the incoming JSON keys, so renaming one leaves it
 * unfilled.
 */
package com.selrolia.bean;

import java.io.Serializable;

/**
 * 消息中心的一条消息（Gson按字段名映射）
 */
public class MobileMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A boxed Integer, so an absent id stays null instead of becoming 0. Unboxing it into an int
     * then throws.
     */
    private Integer id;
    private String title;// 标题
    private String content;// 内容
    private String sendername;// 发送人
    private Integer messagetype;// 1 生产，2 面辅料，3 交互

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public Integer getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(Integer messagetype) {
        this.messagetype = messagetype;
    }
}
