/*
 * Holds a history of finished counts: max, min and average as ints, the days of the max and min as
 * Strings, an admin list and a map of finished counts. Everything is set and read through plain
 * accessors.
 */
package com.selrolia.bean;

import java.util.List;
import java.util.Map;

public class ProduceInfoSetpHistoryBean {

    /**
     * The average is an int, so it cannot hold a fractional value such as 3.5. Nothing here keeps
     * max, min and average consistent with finishedMap.
     */
    private int maxFinishedNum,minFinishedNum,avgFinishedNum;
    private String maxDay,minDay;
    private List<AdminInfoBean> stepAdminArr;

    /**
     * Values are Integer objects, so get on an absent key returns null, and unboxing that into an
     * int throws NullPointerException.
     */
    private Map<String, Integer> finishedMap;

    public String getMaxDay() {
        return maxDay;
    }

    public void setMaxDay(String maxDay) {
        this.maxDay = maxDay;
    }

    public String getMinDay() {
        return minDay;
    }

    public void setMinDay(String minDay) {
        this.minDay = minDay;
    }

    public int getMaxFinishedNum() {
        return maxFinishedNum;
    }

    public void setMaxFinishedNum(int maxFinishedNum) {
        this.maxFinishedNum = maxFinishedNum;
    }

    public int getMinFinishedNum() {
        return minFinishedNum;
    }

    public void setMinFinishedNum(int minFinishedNum) {
        this.minFinishedNum = minFinishedNum;
    }

    public int getAvgFinishedNum() {
        return avgFinishedNum;
    }

    public void setAvgFinishedNum(int avgFinishedNum) {
        this.avgFinishedNum = avgFinishedNum;
    }

    public Map<String, Integer> getFinishedMap() {
        return finishedMap;
    }

    public void setFinishedMap(Map<String, Integer> finishedMap) {
        this.finishedMap = finishedMap;
    }

    public List<AdminInfoBean> getStepAdminArr() {
        return stepAdminArr;
    }

    public void setStepAdminArr(List<AdminInfoBean> stepAdminArr) {
        this.stepAdminArr = stepAdminArr;
    }
}
