/*
 * Holds one interaction message: its uuid, text and type, the parent order and outside company it
 * relates to, the client name, a flag for outside orders and the send time. It only stores and
 * returns these values and contains no logic.
 */
package com.selrolia.bean;

/**
 * 交互消息
 */
public class InteractInfoBean {
    private String uuid;
    private String msg;// 消息内容
    private String msgType;
    /**
     * Both ids are ints, so a message that lacks them reads as 0 rather than null.
     */
    private int parentOrderId;
    private int outCompanyId;
    private String clientName;
    /**
     * An int rather than a boolean. An unset field reads as 0, and only 1 has a stated meaning, so
     * tests should compare against 1 exactly.
     */
    private int isFromOutCompany;// 1 外单
    /**
     * Kept as the raw string received; nothing here parses it or handles time zones.
     */
    private String sendTime;// 发送时间

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getParentOrderId() {
        return parentOrderId;
    }

    public void setParentOrderId(int parentOrderId) {
        this.parentOrderId = parentOrderId;
    }

    public int getOutCompanyId() {
        return outCompanyId;
    }

    public void setOutCompanyId(int outCompanyId) {
        this.outCompanyId = outCompanyId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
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
