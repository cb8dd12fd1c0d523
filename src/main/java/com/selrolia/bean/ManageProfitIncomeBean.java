/*
 * Holds one period's income and cost as doubles, labelled by a time string. No difference is
 * computed here, so callers derive it; for example, income 500.0 minus cost 320.0 gives 180.0.
 */
package com.selrolia.bean;

public class ManageProfitIncomeBean {
    private String time;
    private double income;
    private double cost;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }
}
