/*
 * Gathers a style's real-time detail for one step: header text, counts, time and efficiency
 * figures, the people list and the per-process list that leads down to each process's staff
 * detail. It only stores values; totals, efficiencies and counts come in through setters, and
 * nothing here checks that they agree with proArr.
 */
package com.selrolia.bean;

import java.util.List;

/**
 * 工段实时数据之四    款式详情数据
 */
public class ProduceRealTimeStyleDetailBean {
    /**
     * Every text field starts null; times are strings in whatever format the caller supplies.
     */
    private String orderCode, stepName, dataUpdateTime, startTime, styleName, companyName, lineName;
    /**
     * peopleNum is stored on its own and is not tied to the size of adminArr or of any process
     * list.
     */
    private int planNum, finishedNum, todayFinishedNum, peopleNum;
    /**
     * Unlike ProduceInfoStepBean, which holds efficiencies as text, these are doubles that default
     * to 0.0; this class fixes no unit or scale for them.
     */
    private double totalTime, efficiency, todayEfficiency;
    private List<AdminInfoBean> adminArr;
    /**
     * proArr leads into the nested chain, where each process holds a
     * ProduceRealTimeProcedureDetailBean with its staff and waiting lists.
     */
    private List<ProduceRealTimeProcedureBean> proArr;

    /**
     * Returns the stored list itself, so callers that add or remove processes change this bean
     * directly.
     */
    public List<ProduceRealTimeProcedureBean> getProArr() {
        return proArr;
    }

    public void setProArr(List<ProduceRealTimeProcedureBean> proArr) {
        this.proArr = proArr;
    }

    public List<AdminInfoBean> getAdminArr() {
        return adminArr;
    }

    public void setAdminArr(List<AdminInfoBean> adminArr) {
        this.adminArr = adminArr;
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

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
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

    public int getTodayFinishedNum() {
        return todayFinishedNum;
    }

    public void setTodayFinishedNum(int todayFinishedNum) {
        this.todayFinishedNum = todayFinishedNum;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(double totalTime) {
        this.totalTime = totalTime;
    }

    public double getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(double efficiency) {
        this.efficiency = efficiency;
    }

    public double getTodayEfficiency() {
        return todayEfficiency;
    }

    public void setTodayEfficiency(double todayEfficiency) {
        this.todayEfficiency = todayEfficiency;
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
}
