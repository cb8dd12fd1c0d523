/*
 * Pairs a day kept as text with a finished count for that day; the day stays null and the count 0
 * until set.
 */
package com.selrolia.bean;

public class WorkRecordBean {
    private String day;
    private int finishedNum;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getFinishedNum() {
        return finishedNum;
    }

    public void setFinishedNum(int finishedNum) {
        this.finishedNum = finishedNum;
    }
}
