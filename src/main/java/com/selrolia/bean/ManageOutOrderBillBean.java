/*
 * Groups a list of ManageOutOrderBillDetailBean entries under one orderType string. The setter
 * keeps the caller's list and the getter returns that same list.
 */
package com.selrolia.bean;

import java.util.List;

public class ManageOutOrderBillBean {
    private String orderType;
    private List<ManageOutOrderBillDetailBean> details;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public List<ManageOutOrderBillDetailBean> getDetails() {
        return details;
    }

    public void setDetails(List<ManageOutOrderBillDetailBean> details) {
        this.details = details;
    }
}
