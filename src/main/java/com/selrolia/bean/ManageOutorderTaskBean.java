/*
 * Holds task progress figures: two plan counts, today's finished and people counts, finished and
 * received totals, a finished-rate String and task text. All of them are set and read with no
 * checks.
 */
package com.selrolia.bean;

public class ManageOutorderTaskBean {
    /**
     * planNum and taskPlanNum are separate fields, and nothing here relates them or checks that
     * one bounds the other.
     */
    private int planNum;
    private int taskPlanNum;
    private int todayFinishedNum;
    private int todayPeopleNum;
    /**
     * The rate is text, not a number, and is not recomputed from taskFinishedNum and taskPlanNum,
     * so it can fall out of step with them. For example, 30 finished of 120 planned gives 30 / 120
     * = 0.25, shown as 25%, only if the caller computes and stores it.
     */
    private String taskFinishedRate;
    private String taskInfo;
    private int taskFinishedNum;
    private int taskReceiveNum;

    public String getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(String taskInfo) {
        this.taskInfo = taskInfo;
    }

    public int getPlanNum() {
        return planNum;
    }

    public void setPlanNum(int planNum) {
        this.planNum = planNum;
    }

    public int getTaskPlanNum() {
        return taskPlanNum;
    }

    public void setTaskPlanNum(int taskPlanNum) {
        this.taskPlanNum = taskPlanNum;
    }

    public int getTodayFinishedNum() {
        return todayFinishedNum;
    }

    public void setTodayFinishedNum(int todayFinishedNum) {
        this.todayFinishedNum = todayFinishedNum;
    }

    public int getTodayPeopleNum() {
        return todayPeopleNum;
    }

    public void setTodayPeopleNum(int todayPeopleNum) {
        this.todayPeopleNum = todayPeopleNum;
    }

    public String getTaskFinishedRate() {
        return taskFinishedRate;
    }

    public void setTaskFinishedRate(String taskFinishedRate) {
        this.taskFinishedRate = taskFinishedRate;
    }

    public int getTaskFinishedNum() {
        return taskFinishedNum;
    }

    public void setTaskFinishedNum(int taskFinishedNum) {
        this.taskFinishedNum = taskFinishedNum;
    }

    public int getTaskReceiveNum() {
        return taskReceiveNum;
    }

    public void setTaskReceiveNum(int taskReceiveNum) {
        this.taskReceiveNum = taskReceiveNum;
    }
}
