/*
 * Pairs a cost name with its double amount; this is the entry type of ManageProfitBean's
 * costDetail list.
 */
package com.selrolia.bean;

public class ManageProfitCostBean {
    private String costName;
    private double costVal;

    public String getCostName() {
        return costName;
    }

    public void setCostName(String costName) {
        this.costName = costName;
    }

    public double getCostVal() {
        return costVal;
    }

    public void setCostVal(double costVal) {
        this.costVal = costVal;
    }
}
