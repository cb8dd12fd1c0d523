/*
 * Holds one purchase waiting to be put into storage: purchase and requirement ids, fabric, order
 * and style names, quantity, time and buyer. It has plain accessors and no logic.
 */
package com.selrolia.bean;

/**
 * 待入库采购实体
 */
public class PutInStorageBean {
    /**
     * Two separate int ids; one that is never set reads as 0.
     */
    private int purchaseId;// 采购id
    private int requireId;// 需求id
    private String fabricName;// 面料名称
    private String orderCode;// 订单号
    private String styleName;// 款式名称
    /**
     * The quantity is a String, so arithmetic or comparison needs a parse first; text such as
     * "12.5" fails an int parse.
     */
    private String purchaseNum;// 采购数量
    /**
     * Kept as received; nothing here parses the time or checks its format.
     */
    private String purchaseTime;// 采购时间
    private String purchaseUser;// 采购员

    public int getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(int purchaseId) {
        this.purchaseId = purchaseId;
    }

    public int getRequireId() {
        return requireId;
    }

    public void setRequireId(int requireId) {
        this.requireId = requireId;
    }

    public String getFabricName() {
        return fabricName;
    }

    public void setFabricName(String fabricName) {
        this.fabricName = fabricName;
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

    public String getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(String purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getPurchaseUser() {
        return purchaseUser;
    }

    public void setPurchaseUser(String purchaseUser) {
        this.purchaseUser = purchaseUser;
    }
}
