/*
 * Records one worker's state at a site for a process, with identifiers, backlog and finished
 * counts, time and smv figures, a percentage kept as text and a slow flag. Values are only stored;
 * nothing here computes totalSmv, avgTime or Percent from the others or sets isSlow.
 */
package com.selrolia.bean;

import java.io.Serializable;

/**
 * 工段实时数据之五 : 员工工作情况
 */
public class WorkConditionBean implements Serializable {
    /**
     * A fixed id keeps compatible earlier streams readable; changing it breaks their
     * deserialization.
     */
    private static final long serialVersionUID = 1L;
    private int siteId, proSerial, backlogNum, finishedNum;
    /**
     * Percent is capitalized, but its accessors are getPercent and setPercent, so JavaBeans-style
     * tools still see the property percent.
     */
    private String Percent, staffName, stepName, orderCode, proName, styleName;
    /**
     * The accessor names getToalTime and setToalTime set the mapped property name toalTime, so
     * renaming them changes it; totalSmv is a separate value.
     */
    private double smv, totalSmv, avgTime, toalTime;
    /**
     * Defaults to false; the getter isSlow and setter setIsSlow give JavaBeans-style tools the
     * names slow and isSlow respectively.
     */
    private boolean isSlow;

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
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

    public int getProSerial() {
        return proSerial;
    }

    public void setProSerial(int proSerial) {
        this.proSerial = proSerial;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public int getBacklogNum() {
        return backlogNum;
    }

    public void setBacklogNum(int backlogNum) {
        this.backlogNum = backlogNum;
    }

    public int getFinishedNum() {
        return finishedNum;
    }

    public void setFinishedNum(int finishedNum) {
        this.finishedNum = finishedNum;
    }

    public double getAvgTime() {
        return avgTime;
    }

    public void setAvgTime(double avgTime) {
        this.avgTime = avgTime;
    }

    public double getToalTime() {
        return toalTime;
    }

    public void setToalTime(double toalTime) {
        this.toalTime = toalTime;
    }

    public double getSmv() {
        return smv;
    }

    public void setSmv(double smv) {
        this.smv = smv;
    }

    public double getTotalSmv() {
        return totalSmv;
    }

    public void setTotalSmv(double totalSmv) {
        this.totalSmv = totalSmv;
    }

    public String getPercent() {
        return Percent;
    }

    public void setPercent(String percent) {
        Percent = percent;
    }

    public boolean isSlow() {
        return isSlow;
    }

    public void setIsSlow(boolean isSlow) {
        this.isSlow = isSlow;
    }
}
