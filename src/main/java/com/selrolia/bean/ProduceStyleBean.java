/*
 * Describes one style within an order as Serializable plain data, with counts, a percentage kept
 * as text, time text and a focus flag, each set and read without checks.
 */
package com.selrolia.bean;

import java.io.Serializable;

/**
 * 款号实体
 */
public class ProduceStyleBean implements Serializable {
    /**
     * A fixed id keeps streams written before compatible field changes readable; changing it
     * breaks deserialization of those streams.
     */
    private static final long serialVersionUID = 1L;
    /**
     * isFocus is an int here while ProduceRealTimeOrderDetailBean keeps a boolean of the same
     * name, so code copying between the two must convert; this class does not fix which int values
     * are used.
     */
    private int styleId, orderId, planNum, finishedNum, todayFinishedNum, isFocus;
    /**
     * finishedPercent is text supplied by the caller and is not recalculated when finishedNum or
     * planNum changes.
     */
    private String finishedPercent, styleName, productName;
    private String predictFinishedTime, startTime;

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPlanNum() {
        return planNum;
    }

    public void setPlanNum(int planNum) {
        this.planNum = planNum;
    }

    public int getFinishedNum() {
        return finishedNum;
    }

    public void setFinishedNum(int finishedNum) {
        this.finishedNum = finishedNum;
    }

    public String getFinishedPercent() {
        return finishedPercent;
    }

    public void setFinishedPercent(String finishedPercent) {
        this.finishedPercent = finishedPercent;
    }

    public int getTodayFinishedNum() {
        return todayFinishedNum;
    }

    public void setTodayFinishedNum(int todayFinishedNum) {
        this.todayFinishedNum = todayFinishedNum;
    }

    public String getPredictFinishedTime() {
        return predictFinishedTime;
    }

    public void setPredictFinishedTime(String predictFinishedTime) {
        this.predictFinishedTime = predictFinishedTime;
    }

    /**
     * getIsFocus and setIsFocus give JavaBeans-style tools the property name isFocus.
     */
    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
