/*
 * Carries one production step's figures for an order and style as plain data, with counts,
 * progress and time text and the people tied to the step, each reached through a getter and setter
 * with no checks or derived values.
 */
package com.selrolia.bean;

import java.util.List;

/**
 * 款式详情—管理者用的
 */
public class ProduceInfoStepBean {
    /**
     * Both ids default to 0 until set, so a bean that was never filled reports 0 rather than
     * failing.
     */
    private int orderId, styleId;
    /**
     * Efficiency and time values are kept as text, so any formatting or parsing happens in whoever
     * fills or reads the bean; unset entries stay null.
     */
    private String stepName, efficiency, dataUpdateTime, predictFinishedTime, todayEfficiency,abbCode;
    /**
     * Each count is its own field: setting planNum or finishedNum does not change surplusNum or
     * retentionNum, so callers must keep them consistent themselves.
     */
    private int planNum, finishedNum, surplusNum, todayFinishedNum, retentionNum;
    /**
     * Stays null until set, so readers must handle null and not only an empty list.
     */
    private List<AdminInfoBean> stepAdminArr;
    public String getAbbCode() {
        return abbCode;
    }

    public void setAbbCode(String abbCode) {
        this.abbCode = abbCode;
    }


    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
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

    public int getTodayFinishedNum() {
        return todayFinishedNum;
    }

    public void setTodayFinishedNum(int todayFinishedNum) {
        this.todayFinishedNum = todayFinishedNum;
    }

    public int getSurplusNum() {
        return surplusNum;
    }

    public void setSurplusNum(int surplusNum) {
        this.surplusNum = surplusNum;
    }

    public int getRetentionNum() {
        return retentionNum;
    }

    public void setRetentionNum(int retentionNum) {
        this.retentionNum = retentionNum;
    }

    public String getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(String efficiency) {
        this.efficiency = efficiency;
    }

    public String getDataUpdateTime() {
        return dataUpdateTime;
    }

    public void setDataUpdateTime(String dataUpdateTime) {
        this.dataUpdateTime = dataUpdateTime;
    }

    public String getTodayEfficiency() {
        return todayEfficiency;
    }

    public void setTodayEfficiency(String todayEfficiency) {
        this.todayEfficiency = todayEfficiency;
    }

    public String getPredictFinishedTime() {
        return predictFinishedTime;
    }

    public void setPredictFinishedTime(String predictFinishedTime) {
        this.predictFinishedTime = predictFinishedTime;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through the result change this
     * bean.
     */
    public List<AdminInfoBean> getStepAdminArr() {
        return stepAdminArr;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it show up here.
     */
    public void setStepAdminArr(List<AdminInfoBean> stepAdminArr) {
        this.stepAdminArr = stepAdminArr;
    }
}
