/*
 * Holds one fabric or accessory message as a uuid, a description and a type string, with plain
 * accessors.
 */
package com.selrolia.bean;

/**
 * 面辅料消息
 */
public class FabricProblemStatusBean {
    private String uuid;
    private String description;// 消息描述
    /**
     * Free text; nothing here limits its values.
     */
    private String msgType;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
