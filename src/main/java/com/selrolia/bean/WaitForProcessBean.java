/*
 * Holds one row keyed by an hour value with four counts, two of them carrying a pre prefix, as
 * Serializable plain data.
 */
package com.selrolia.bean;

import java.io.Serializable;

/**
 * 工段实时数据之五: 下工序待加工列表 bean
 */
public class WaitForProcessBean implements Serializable {
    /**
     * A fixed id keeps compatible earlier streams readable; changing it breaks their
     * deserialization.
     */
    private static final long serialVersionUID = 1L;
    /**
     * hour is a plain int with no range check, and nothing here orders rows or keeps the backlog
     * and finished counts consistent.
     */
    private int hour, backlogNum, preBacklogNum, finishedNum, preFinishedNum;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getBacklogNum() {
        return backlogNum;
    }

    public void setBacklogNum(int backlogNum) {
        this.backlogNum = backlogNum;
    }

    public int getPreBacklogNum() {
        return preBacklogNum;
    }

    public void setPreBacklogNum(int preBacklogNum) {
        this.preBacklogNum = preBacklogNum;
    }

    public int getFinishedNum() {
        return finishedNum;
    }

    public void setFinishedNum(int finishedNum) {
        this.finishedNum = finishedNum;
    }

    public int getPreFinishedNum() {
        return preFinishedNum;
    }

    public void setPreFinishedNum(int preFinishedNum) {
        this.preFinishedNum = preFinishedNum;
    }
}
