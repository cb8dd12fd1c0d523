/*
 * Mutable data holder with twelve fields: eleven Strings and one int id. Each field has a plain
 * getter and setter with no checks, so any value, including null, is stored as given. Amounts,
 * dates and flags are all kept as text, and callers must parse them before use.
 */
package com.selrolia.bean;

public class DeliverySotrageBean {
    /**
     * Kept as text, not a number, so no arithmetic or range check happens here; parse it before
     * summing.
     */
    private String amount;
    private String batch;
    /**
     * Held as one String rather than a collection, so any list it carries must be split or parsed
     * by the caller.
     */
    private String danamicArr;
    private String fabricName;
    /**
     * A String rather than a boolean, so callers compare text values and must allow for null when
     * it was never set.
     */
    private String isConfirmed;
    private String orderCode;
    /**
     * Date and time are stored as unparsed text, so comparing or ordering by this field is lexical
     * unless the caller converts it.
     */
    private String outStoreDateTime;
    /**
     * Primitive int, so it reads 0 until setOutStoreId is called, while the String fields start as
     * null.
     */
    private int outStoreId;
    private String outStoreUserName;
    private String receiverName;
    private String styleName;
    private String unit;

    public int getOutStoreId() {
        return outStoreId;
    }

    public void setOutStoreId(int outStoreId) {
        this.outStoreId = outStoreId;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getFabricName() {
        return fabricName;
    }

    public void setFabricName(String fabricName) {
        this.fabricName = fabricName;
    }

    public String getDanamicArr() {
        return danamicArr;
    }

    public void setDanamicArr(String danamicArr) {
        this.danamicArr = danamicArr;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getOutStoreUserName() {
        return outStoreUserName;
    }

    public void setOutStoreUserName(String outStoreUserName) {
        this.outStoreUserName = outStoreUserName;
    }

    public String getIsConfirmed() {
        return isConfirmed;
    }

    public void setIsConfirmed(String isConfirmed) {
        this.isConfirmed = isConfirmed;
    }

    public String getOutStoreDateTime() {
        return outStoreDateTime;
    }

    public void setOutStoreDateTime(String outStoreDateTime) {
        this.outStoreDateTime = outStoreDateTime;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
}
