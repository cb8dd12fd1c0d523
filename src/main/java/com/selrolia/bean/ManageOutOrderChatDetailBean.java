/*
 * Holds one chat message: its text, a send-time String and an int flag for which side sent it.
 */
package com.selrolia.bean;

public class ManageOutOrderChatDetailBean {
    private String msg;
    /**
     * An int, not a boolean, so callers compare against numeric codes; it reads 0 when unset.
     */
    private int isFromOutCompany;
    private String sendTime;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIsFromOutCompany() {
        return isFromOutCompany;
    }

    public void setIsFromOutCompany(int isFromOutCompany) {
        this.isFromOutCompany = isFromOutCompany;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
