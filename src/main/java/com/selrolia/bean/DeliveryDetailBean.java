/*
 * Plain data holder that wraps one list of DeliveryDetailArrayBean entries. The list is read and
 * replaced only through its getter and setter.
 */
package com.selrolia.bean;

import java.util.List;

public class DeliveryDetailBean {
    private List<DeliveryDetailArrayBean> remarkArr;

    public List<DeliveryDetailArrayBean> getRemarkArr() {
        return remarkArr;
    }

    public void setRemarkArr(List<DeliveryDetailArrayBean> remarkArr) {
        this.remarkArr = remarkArr;
    }
}
