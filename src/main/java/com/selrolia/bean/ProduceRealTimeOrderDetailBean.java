/*
 * Holds one real-time row that ties a company's line to the order, style and step it is running,
 * with progress counts, time text and two flags; every value is a plain field with a getter and
 * setter, and nothing is computed or checked.
 */
package com.selrolia.bean;

/**
 * 工段实时数据之一  工段详细信息
 */
public class ProduceRealTimeOrderDetailBean {
    /**
     * Ids default to 0 and names to null, so a partly filled row still reads through its getters
     * without throwing.
     */
    private int companyId;
    private int lineId;
    private String companyName;
    private String lineName;
    private int orderId;
    /**
     * Kept apart from orderCode, and neither code is derived from the other here.
     */
    private String subOrderCode;
    private String orderCode;
    private int styleId;
    private String styleName;
    private String stepName;
    /**
     * Nothing here keeps finishedNum at or below planNum; both start at 0 on a new bean.
     */
    private int planNum, finishedNum;
    /**
     * Times are stored as strings in whatever form the caller supplies.
     */
    private String startTime;
    private String dataUpdateTime;
    /**
     * Defaults to false; its accessors are isHasProplem and setHasProplem, and property-based
     * mappers derive its key from those names.
     */
    private boolean hasProplem;
    /**
     * Defaults to false until setIsFocus is called.
     */
    private boolean isFocus;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getSubOrderCode() {
        return subOrderCode;
    }

    public void setSubOrderCode(String subOrderCode) {
        this.subOrderCode = subOrderCode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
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

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDataUpdateTime() {
        return dataUpdateTime;
    }

    public void setDataUpdateTime(String dataUpdateTime) {
        this.dataUpdateTime = dataUpdateTime;
    }

    public boolean isHasProplem() {
        return hasProplem;
    }

    public void setHasProplem(boolean hasProplem) {
        this.hasProplem = hasProplem;
    }

    /**
     * The getter is isFocus while the setter is setIsFocus, so JavaBeans-style tools read the
     * getter as property focus and the setter as isFocus; renaming either changes how this flag is
     * mapped.
     */
    public boolean isFocus() {
        return isFocus;
    }

    public void setIsFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }
}
