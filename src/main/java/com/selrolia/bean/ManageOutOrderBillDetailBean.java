/*
 * Holds one bill detail entry: task text, two int counts, a date-time String and two people names.
 * Each has a plain accessor and no checks.
 */
package com.selrolia.bean;

public class ManageOutOrderBillDetailBean {

    private String taskInfo;
    /**
     * Both counts are primitive ints that default to 0. Nothing here checks that recieveNum stays
     * within taskTotalFinishedNum.
     */
    private int taskTotalFinishedNum;
    private int recieveNum;
    /**
     * Kept as unparsed text, so sorting by it is lexical unless the caller parses it first.
     */
    private String dateTime;
    private String receivePeople;
    private String reportPeople;

    public String getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(String taskInfo) {
        this.taskInfo = taskInfo;
    }

    public int getTaskTotalFinishedNum() {
        return taskTotalFinishedNum;
    }

    public void setTaskTotalFinishedNum(int taskTotalFinishedNum) {
        this.taskTotalFinishedNum = taskTotalFinishedNum;
    }

    public int getRecieveNum() {
        return recieveNum;
    }

    public void setRecieveNum(int recieveNum) {
        this.recieveNum = recieveNum;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getReceivePeople() {
        return receivePeople;
    }

    public void setReceivePeople(String receivePeople) {
        this.receivePeople = receivePeople;
    }

    public String getReportPeople() {
        return reportPeople;
    }

    public void setReportPeople(String reportPeople) {
        this.reportPeople = reportPeople;
    }


}
