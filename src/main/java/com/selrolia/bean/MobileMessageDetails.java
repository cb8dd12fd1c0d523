/*
 * Holds one line of a message thread, a sender flag and its text, with lowercase field names that
 * Gson fills by matching JSON keys.
 */
package com.selrolia.bean;

/**
 * 消息的一条对话（Gson按字段名映射）
 */
public class MobileMessageDetails {
    private int usersort;// 1 我，0 服务端
    private String content;// 对话内容

    public int getUsersort() {
        return usersort;
    }

    public void setUsersort(int usersort) {
        this.usersort = usersort;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
