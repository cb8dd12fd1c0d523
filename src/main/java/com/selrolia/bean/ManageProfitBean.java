/*
 * Holds profit results for a period: cost and income detail lists, double totals for cost, income
 * and profit, and a product count. It also holds an array of style names and margin values kept as
 * text. Setters store the given references, so later edits a caller makes to a list or array show
 * up here.
 */
package com.selrolia.bean;

import java.util.List;

public class ManageProfitBean {
    private List<ManageProfitCostBean> costDetail;
    private String profitTime;
    /**
     * Totals are doubles, so money sums may carry binary rounding. Nothing here checks that
     * totalProfit equals totalIncome minus totalCost; with 100.0 and 70.0 stored, the profit field
     * holds whatever was set, not necessarily 30.0.
     */
    private double totalCost;
    private double totalProfit;
    private double totalIncome;
    private int productNum;
    /**
     * The array is returned as is, so a caller can change its elements in place.
     */
    private String[] styles;
    private List<ManageProfitIncomeBean> profitDetail;
    /**
     * The margin values are Strings and are not computed from the totals here.
     */
    private String gpm;
    private String pgpm;
    private String pgpmTime;

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public String getProfitTime() {
        return profitTime;
    }

    public void setProfitTime(String profitTime) {
        this.profitTime = profitTime;
    }

    public List<ManageProfitCostBean> getCostDetail() {
        return costDetail;
    }

    public void setCostDetail(List<ManageProfitCostBean> costDetail) {
        this.costDetail = costDetail;
    }

    public double getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(double totalProfit) {
        this.totalProfit = totalProfit;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public String[] getStyles() {
        return styles;
    }

    public void setStyles(String[] styles) {
        this.styles = styles;
    }

    public List<ManageProfitIncomeBean> getProfitDetail() {
        return profitDetail;
    }

    public void setProfitDetail(List<ManageProfitIncomeBean> profitDetail) {
        this.profitDetail = profitDetail;
    }

    public String getGpm() {
        return gpm;
    }

    public void setGpm(String gpm) {
        this.gpm = gpm;
    }

    public String getPgpm() {
        return pgpm;
    }

    public void setPgpm(String pgpm) {
        this.pgpm = pgpm;
    }

    public String getPgpmTime() {
        return pgpmTime;
    }

    public void setPgpmTime(String pgpmTime) {
        this.pgpmTime = pgpmTime;
    }
}
