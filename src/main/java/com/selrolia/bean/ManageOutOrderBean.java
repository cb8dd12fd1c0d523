/*
 * Groups a list of ManageOutOrderDetailBean entries under one orderType string. The list is stored
 * and returned by reference, with no copy made.
 */
package com.selrolia.bean;

import java.util.List;

public class ManageOutOrderBean {
    private String orderType;
    private List<ManageOutOrderDetailBean> orderArr;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public List<ManageOutOrderDetailBean> getOrderArr() {
        return orderArr;
    }

    public void setOrderArr(List<ManageOutOrderDetailBean> orderArr) {
        this.orderArr = orderArr;
    }
}
