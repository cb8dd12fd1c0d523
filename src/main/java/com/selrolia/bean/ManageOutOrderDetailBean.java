/*
 * Serializable data holder for one order step. It holds several int ids (company, parent order,
 * style, platform order and style, sub-order, outsourcing and out company), names and times as
 * text, and int counts for planned, finished, to-affirm and received quantities. Every accessor
 * stores or returns its field directly with no checks.
 */
package com.selrolia.bean;

import java.io.Serializable;

public class ManageOutOrderDetailBean implements Serializable {
    /**
     * Fixed at 1L so serialized data written before a compatible field edit can still be read. It
     * must change when a field change breaks compatibility with earlier serialized data.
     */
    private static final long serialVersionUID = 1L;

    private String productName;
    /**
     * All int ids default to 0 when unset, so by value alone a 0 cannot be told apart from an id
     * that was never set.
     */
    private int companyId;
    private int parentOrderId;
    private int styleId;
    private int platOrderId;
    private int platStyleId;
    private int subOrderId;
    private String orderCode;
    private String styleName;
    private int outSourcingId;
    private String startTime;
    private String clientName;
    private int outCompanyId;
    private String outCompanyName;

    /**
     * These accessors sit above the adminArr field they use. Java allows members in any order, so
     * moving them changes nothing.
     */
    public String getAdminArr() {
        return adminArr;
    }

    public void setAdminArr(String adminArr) {
        this.adminArr = adminArr;
    }

    /**
     * Held as one String, so any list inside it must be parsed by the caller.
     */
    private String adminArr;
    private String stepName;
    /**
     * The planned, finished, to-affirm and received quantities are separate primitive ints, and
     * nothing here links them. Sums or ratios must be computed and checked by callers, and int
     * arithmetic on large totals can overflow past 2147483647.
     */
    private int planNum;
    private int finishedNum;
    private int needAffirmNums;
    private int receiveNum;
    /**
     * Finished detail is kept as free text; nothing here parses it or checks it against
     * finishedNum.
     */
    private String finishedDetail;
    private String finishedTime;
    /**
     * A map held as a String, so it must be parsed before use. It is independent of the int
     * needAffirmNums, and nothing here keeps the two in agreement.
     */
    private String needAffirmNumMap;

    public int getSubOrderId() {
        return subOrderId;
    }

    public void setSubOrderId(int subOrderId) {
        this.subOrderId = subOrderId;
    }

    public int getParentOrderId() {
        return parentOrderId;
    }

    public void setParentOrderId(int parentOrderId) {
        this.parentOrderId = parentOrderId;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public int getOutSourcingId() {
        return outSourcingId;
    }

    public void setOutSourcingId(int outSourcingId) {
        this.outSourcingId = outSourcingId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getPlatOrderId() {
        return platOrderId;
    }

    public void setPlatOrderId(int platOrderId) {
        this.platOrderId = platOrderId;
    }

    public int getPlatStyleId() {
        return platStyleId;
    }

    public void setPlatStyleId(int platStyleId) {
        this.platStyleId = platStyleId;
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

    public String getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(String finishedTime) {
        this.finishedTime = finishedTime;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getOutCompanyName() {
        return outCompanyName;
    }

    public void setOutCompanyName(String outCompanyName) {
        this.outCompanyName = outCompanyName;
    }

    public int getOutCompanyId() {
        return outCompanyId;
    }

    public void setOutCompanyId(int outCompanyId) {
        this.outCompanyId = outCompanyId;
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

    public int getReceiveNum() {
        return receiveNum;
    }

    public void setReceiveNum(int receiveNum) {
        this.receiveNum = receiveNum;
    }

    public String getFinishedDetail() {
        return finishedDetail;
    }

    public void setFinishedDetail(String finishedDetail) {
        this.finishedDetail = finishedDetail;
    }

    public String getNeedAffirmNumMap() {
        return needAffirmNumMap;
    }

    public void setNeedAffirmNumMap(String needAffirmNumMap) {
        this.needAffirmNumMap = needAffirmNumMap;
    }

    public int getNeedAffirmNums() {
        return needAffirmNums;
    }

    public void setNeedAffirmNums(int needAffirmNums) {
        this.needAffirmNums = needAffirmNums;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
