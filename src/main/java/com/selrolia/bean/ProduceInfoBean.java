/*
 * Holds one production progress message: its uuid, description and type, the line, sub-order and
 * style it refers to, the time its data changed, and whether a process step has a problem. It has
 * plain accessors and no logic.
 */
package com.selrolia.bean;

/**
 * 生产进度消息
 */
public class ProduceInfoBean {
    private String uuid;
    private String description;// 消息描述
    private String msgType;
    private int lineId;
    /**
     * The sub-order id and code are separate fields and nothing here links them, so one can be set
     * without the other.
     */
    private int subOrderId;
    private String subOrderCode;
    private int styleId;
    private String styleName;
    /**
     * Kept as raw text; nothing here parses it or handles time zones.
     */
    private String dataUpdateTime;
    private boolean processHasProblem;// 工序是否有问题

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

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public int getSubOrderId() {
        return subOrderId;
    }

    public void setSubOrderId(int subOrderId) {
        this.subOrderId = subOrderId;
    }

    public String getSubOrderCode() {
        return subOrderCode;
    }

    public void setSubOrderCode(String subOrderCode) {
        this.subOrderCode = subOrderCode;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getDataUpdateTime() {
        return dataUpdateTime;
    }

    public void setDataUpdateTime(String dataUpdateTime) {
        this.dataUpdateTime = dataUpdateTime;
    }

    /**
     * Uses get rather than is for this boolean. False is both the default and the no-problem
     * value, so an absent field reads as "no problem".
     */
    public boolean getProcessHasProblem() {
        return processHasProblem;
    }

    public void setProcessHasProblem(boolean processHasProblem) {
        this.processHasProblem = processHasProblem;
    }
}
